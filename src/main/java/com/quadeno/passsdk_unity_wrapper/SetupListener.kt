/*
 * Open so other listeners can reuse it; the fixed "{}" gives every success a JSON object that the
 * game can parse like any other reply.
 */
package com.quadeno.passsdk_unity_wrapper

import vng.com.gtsdk.core.listener.GTSDKListener

/**
 * Answers GTSDK.INIT (and the other GTSDK calls answered by a GTSDKListener) under the caller's identifier: "{}" on
 * success, the error's message on failure.
 */
open class SetupListener(private val identifier: String) : GTSDKListener {
    override fun onSuccess() = CallbackPayload(identifier, "{}").sendMessageOk()

    override fun onFail(error: Error) = PassError(error).send(identifier)
}
