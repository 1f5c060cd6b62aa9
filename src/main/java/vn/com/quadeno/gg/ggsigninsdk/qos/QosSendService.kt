/*
 * Uploads one fixed batch of QoS events in the background. run hands the work to the shared
 * scheduled executor, which turns each event into a Gson JSON string, stores the resulting QosBody
 * in data and sends it with the authorization header. A non-2xx response, a body whose status is
 * false or a failed call triggers a resend of the same body 10 seconds later. tryCount is shared
 * by all attempts and caps resends at retryQosEventSentCount, so a limit of 3 allows up to 4
 * sends.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import com.google.gson.Gson

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import vn.com.quadeno.gg.ggsigninsdk.common.enqueue

internal class QosSendService(
    private val events: List<QosEvent>,
    private val executorService: ScheduledExecutorService,
    private val qosApi: QosApi
) {

    private var tryCount = 0
    private var data: QosBody? = null

    fun run() {
        if (events.isNotEmpty()) {
            executorService.execute {
                data = createAnalyticBody(events)
                send()
            }
        }
    }

    private fun send() {
        val data = data
        if (data != null) {
            qosApi.send(
                QosInfoManager.getAuthorizationTokenHeader(),
                data
            ).enqueue(
                onSuccess = { response ->
                    if (!response.isSuccessful || response.body()?.status == false) {
                        retrySendOnTryCount()
                    }
                },
                onFailure = {
                    retrySendOnTryCount()
                }
            )
        }
    }

    private fun createAnalyticBody(events: List<QosEvent>): QosBody {
        val gson = Gson()
        return QosBody(events.map { gson.toJson(it) })
    }

    private fun retrySendOnTryCount() {
        if (tryCount < InternalQosConfiguration.retryQosEventSentCount) {
            // increase try count
            ++tryCount
            executorService.schedule({ send() }, 10000, TimeUnit.MILLISECONDS)
        }
    }
}
