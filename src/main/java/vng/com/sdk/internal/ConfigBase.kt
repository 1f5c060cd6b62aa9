/*
 * Persists configuration objects as Gson JSON in the private vng_sdk_config preferences, keyed by
 * the class's full name, so save and load of one class meet at the same entry.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.SharedPreferences
import vng.com.sdk.internal.core.SdkManager

/**
 * A configuration kept on the device as JSON, one entry per class.
 */
abstract class ConfigBase<T> {
    abstract fun getConfigClass(): Class<T>

    fun save() {
        prefs().edit().putString(getConfigClass().name, JsonParser.toJson(this)).apply()
    }

    companion object {
        /**
         * Null when the entry was never saved or its JSON does not parse.
         */
        fun <T> load(type: Class<T>): T? = JsonParser.fromJson(prefs().getString(type.name, null), type)

        private fun prefs(): SharedPreferences =
            SdkManager.getInstance().context.getSharedPreferences("vng_sdk_config", Context.MODE_PRIVATE)
    }
}

class RequestConfig<T>(val onSuccess: (T) -> Unit)
