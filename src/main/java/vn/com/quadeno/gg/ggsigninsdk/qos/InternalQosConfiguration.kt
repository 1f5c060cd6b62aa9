/*
 * Compile-time constants for the QoS sender's counts and pending time.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

internal object InternalQosConfiguration {
    const val maxQosEventSentCount = 10
    const val maxPendingTimeQosEventSent = 5000L
    const val retryQosEventSentCount = 3
}
