/*
 * A Retrofit service that posts a QosBody to qos/v1/events under oauthDomain, with a caller-built
 * Authorization header; the status field of the answer is parsed into QosResult.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.common.createRetrofit

internal interface QosApi {
    @POST("qos/v1/events")
    fun send(@Header("Authorization") authorization: String, @Body body: QosBody): Call<QosResult>

    companion object {
        fun create(): QosApi = createRetrofit().create(QosApi::class.java)
    }
}

internal class QosResult(val status: Boolean)
