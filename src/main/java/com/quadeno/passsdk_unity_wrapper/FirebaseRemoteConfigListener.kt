/*
 * Sends the remote config values as one JSON object, such as {"k":"v"}, through sendMessageOk;
 * failures go out through PassError.
 */
package com.quadeno.passsdk_unity_wrapper

import vng.com.gtsdk.core.listener.RemoteConfigListener

/**
 * Answers GTSDK.shared.fetchConfig under the caller's identifier: the values as a JSON object, or the error's message.
 */
class FirebaseRemoteConfigListener(private val identifier: String) : RemoteConfigListener {
    override fun onSuccess(values: Map<String, String>) =
        CallbackPayload(identifier, CallbackPayload.gson.toJson(values)).sendMessageOk()

    override fun onFail(error: Error) = PassError(error).send(identifier)
}
