/*
 * Text checks where blank counts as empty, error logging that ignores debug mode, and a guard for
 * request keys.
 */
package vng.com.sdk.internal.core.helper.extensions

import android.util.Log

fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrBlank()

fun isNotEmptyText(text: CharSequence?): Boolean = !isEmptyText(text)

fun String?.hasText(): Boolean = !isNullOrBlank()

fun logError(throwable: Throwable) {
    Log.e("VngSdk", throwable.message, throwable)
}

fun Throwable.logThrowable() = logError(this)

object ResultExtensions {
    /**
     * A blank request key goes to onInvalid, which throws.
     */
    fun checkRequestKey(requestKey: String, onInvalid: (String) -> Nothing) {
        if (requestKey.isBlank()) {
            // onInvalid returns Nothing, so it must throw, and execution never continues past the
            // check with a blank key.
            onInvalid(requestKey)
        }
    }
}
