package vn.com.quadeno.gg.ggsigninsdk.qos

import com.google.gson.annotations.SerializedName

/** One QoS event as the server receives it (serialized with Gson). */
internal class QosEvent(
    @SerializedName("created_time") val createdTime: Long,
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("event_id") val eventId: String,
    @SerializedName("metadata") val metadata: String?,
    @SerializedName("platform") val platform: String,
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("app_version") val appVersion: String?,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("version") val version: String,
)
