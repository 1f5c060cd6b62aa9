/*
 * Buffers QoS events in memory and sends them in batches through QosSendService, using a
 * main-looper Handler as a debounce timer. Each logEvent cancels the pending timer. It then either
 * flushes at once when the buffer reaches maxQosEventSentCount or restarts a delay of
 * maxPendingTimeQosEventSent. With a limit of 10 and a 5000 ms delay, three events logged a second
 * apart go out together 5 s after the third, while a tenth event flushes all ten immediately.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal class QosService {
    private val pendingEvents = mutableListOf<QosEvent>()

    private var preEventId: String? = null

    private val handler = Handler(Looper.getMainLooper())
    private var executorService: ScheduledExecutorService = Executors.newScheduledThreadPool(2)

    private val qosApi = QosApi.create()

    fun logEvent(eventId: String, sessionId: String?, metadata: String?) {
        val event = createEvent(eventId, sessionId, metadata)
        pendingEvents.add(event)
        preEventId = eventId

        // cancel the previously scheduled delayed send
        handler.removeCallbacksAndMessages(null)

        // send pending events right away when their number reaches the limit,
        // otherwise send them once the pending time is over
        if (pendingEvents.size >= InternalQosConfiguration.maxQosEventSentCount) {
            // sendEvents copies the list, so clearing it here does not empty the batch already
            // handed off.
            sendEvents(pendingEvents)
            pendingEvents.clear()
        } else {
            handler.postDelayed(
                {
                    sendEvents(pendingEvents)
                    pendingEvents.clear()
                },
                InternalQosConfiguration.maxPendingTimeQosEventSent
            )
        }
    }

    private fun createEvent(eventId: String, sessionId: String?, metadata: String?): QosEvent {
        val clientInfo = QosInfoManager.clientInfo
        val currentTimeMillis = System.currentTimeMillis()
        val appVersion = clientInfo.versionName
        val deviceModel = QosInfoManager.deviceModel
        val deviceOSVersion = QosInfoManager.deviceOsVersion
        val appId = QosInfoManager.appId

        // The timestamp is taken when the event is logged, not when it is sent.
        return QosEvent(
            currentTimeMillis, sessionId, eventId, metadata,
            "2", deviceModel, appVersion, deviceOSVersion,
            appId, "2"
        )
    }

    private fun sendEvents(events: MutableList<QosEvent>) {
        if (events.isNotEmpty()) {
            QosSendService(events.toList(), executorService, qosApi).run()
        }
    }
}
