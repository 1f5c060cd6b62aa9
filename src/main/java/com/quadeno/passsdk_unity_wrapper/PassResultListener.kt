/*
 * Adapts GTSDK social callbacks to replies, and parses the JSON inputs that the wrappers receive
 * from the game.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import vng.com.gtsdk.core.social.SocialListener

/**
 * Turns a GTSDK result into one message under the identifier: the result's JSON text as OK, a
 * failure or a cancel as a PassError.
 */
class PassResultListener<T>(private val identifier: String) : SocialListener<T> {
    override fun onSuccess(result: T) {
        // The result's toString is sent as it is, so for org.json objects the payload is their
        // JSON text.
        CallbackPayload(identifier, result.toString()).sendMessageOk()
    }

    override fun onFail(message: String) {
        PassError(Error(message)).send(identifier)
    }

    override fun onCancel() {
        // A cancel reaches the game as an error whose message is "Cancelled".
        onFail("Cancelled")
    }
}

/**
 * The JSON text read as the type, or null (logged) when it is malformed or empty.
 */
internal fun <T> parseJson(json: String, type: Type): T? {
    // Only JsonParseException and its subclasses are caught; Gson also returns null for empty
    // input or the literal null, and both cases are logged.
    val value = try {
        CallbackPayload.gson.fromJson<T>(json, type)
    } catch (e: JsonParseException) {
        null
    }
    if (value == null) Log.d("PassSdkWrapper", "Malformed JSON: $json")
    return value
}
