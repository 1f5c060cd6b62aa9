package com.quadeno.passsdk_unity_wrapper

import vng.com.gtsdk.core.listener.FetchConfigListener

/**
 * Answers the remote config under the caller's identifier: OK with its values as a JSON object by key.
 */
class FirebaseRemoteConfigListener(private val identifier: String) : FetchConfigListener {
    override fun onSuccess(config: Map<String, String>) =
        CallbackPayload(identifier, CallbackPayload.gson.toJson(config)).sendMessageOk()
}
