/*
 * Gson writes this as {"message":...}; with the default Gson settings a null message is left out.
 */
package com.quadeno.passsdk_unity_wrapper

/**
 * The error payload sent to the Unity game: the error's message.
 */
class PassError(error: Error) {
    val message: String? = error.message

    /** Sends this error to the game under the identifier. */
    fun send(identifier: String) = CallbackPayload(identifier, CallbackPayload.gson.toJson(this)).sendMessageError()
}
