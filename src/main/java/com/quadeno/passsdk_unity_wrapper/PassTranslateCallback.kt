package com.quadeno.passsdk_unity_wrapper

import vng.com.gtsdk.core.listener.TranslateCallback

/**
 * Answers a translation under the caller's identifier: OK with {"translatedText":...,"language":...}, else the error.
 */
open class PassTranslateCallback(private val identifier: String) : TranslateCallback {
    override fun onSuccess(translatedText: String, language: String) = CallbackPayload(
        identifier, CallbackPayload.gson.toJson(mapOf("translatedText" to translatedText, "language" to language))
    ).sendMessageOk()

    override fun onFail(error: Error) =
        CallbackPayload(identifier, CallbackPayload.gson.toJson(PassError(error))).sendMessageError()
}
