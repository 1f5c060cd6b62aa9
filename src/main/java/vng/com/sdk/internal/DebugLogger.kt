/*
 * Debug-only logging. The flag is read on every call, so switching debugMode takes effect at once,
 * and logMessage and debug only add the default tag.
 */
package vng.com.sdk.internal

import android.util.Log
import vng.com.sdk.internal.core.SdkConfig

/**
 * Writes to the Android log in debug mode only.
 */
object DebugLogger {
    private const val TAG = "VngSdk"

    fun log(tag: String, message: String) {
        if (SdkConfig.instance().isDebugMode()) {
            Log.d(tag, message)
        }
    }

    fun logMessage(tag: String = TAG, message: String) = log(tag, message)

    fun debug(tag: String = TAG, message: String) = log(tag, message)
}
