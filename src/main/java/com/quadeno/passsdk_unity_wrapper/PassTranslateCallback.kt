/*
 * Wraps a translation as {"text": ...} for sendMessageOk and errors as PassError; it is open so
 * that PassTranslateCallbackWithLanguage reuses both replies.
 */
package com.quadeno.passsdk_unity_wrapper

import vng.com.gtsdk.core.listener.TranslateListener

/**
 * Answers GTSDK.translate under the caller's identifier: {"text": the translation}, or the error's message.
 */
open class PassTranslateCallback(private val identifier: String) : TranslateListener {
    override fun onSuccess(text: String) =
        CallbackPayload(identifier, CallbackPayload.gson.toJson(mapOf("text" to text))).sendMessageOk()

    override fun onFail(error: Error) = PassError(error).send(identifier)
}
