package com.quadeno.passsdk_unity_wrapper

import vng.com.gtsdk.core.listener.GTSDKListener

/**
 * Answers a screen of the SDK under the caller's identifier: OK ({}) when the player closed it, else the error.
 */
open class ShowWebViewListener(private val identifier: String) : GTSDKListener {
    override fun onSuccess() = CallbackPayload(identifier, "{}").sendMessageOk()

    override fun onFail(error: Error) =
        CallbackPayload(identifier, CallbackPayload.gson.toJson(PassError(error))).sendMessageError()
}
