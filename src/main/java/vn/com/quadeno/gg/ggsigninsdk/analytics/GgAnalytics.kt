/*
 * Tags each event with the current session id and hands it to QosService as the event name, the
 * session and the params serialized to JSON text.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import android.content.Context
import com.google.gson.Gson
import java.util.UUID
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.qos.QosInfoManager
import vn.com.quadeno.gg.ggsigninsdk.qos.QosService

/** App events, batched and sent to the sign-in server's QoS endpoint; events before initialize are dropped. */
object GgAnalytics {
    private var qosService: QosService? = null
    /**
     * Null until startNewSession, so earlier events carry no session id; each call replaces it.
     */
    private var sessionId: String? = null

    fun initialize(context: Context) {
        GgSignInSDKInfoManager.initialize(context)
        QosInfoManager.initialize(context)
        qosService = QosService()
    }

    /** A new session id for the events that follow, starting with a "start_session" event carrying the user's info. */
    fun startNewSession(userInfo: HashMap<String, String>) {
        sessionId = UUID.randomUUID().toString()
        logEvent("start_session", userInfo)
    }

    fun logEvent(eventName: String, params: HashMap<String, String>) {
        // A new Gson on every call turns the map into text such as {"level":"3"}.
        qosService?.logEvent(eventName, sessionId, Gson().toJson(params))
    }
}
