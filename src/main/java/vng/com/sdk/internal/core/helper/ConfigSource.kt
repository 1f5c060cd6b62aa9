/*
 * Wraps a suspend loader. load always calls it, and value changes only on a Success with data, so
 * a failed load keeps the last value.
 */
package vng.com.sdk.internal.core.helper

import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * A configuration value and where it is loaded from; the last loaded value is kept.
 */
class ConfigSource<T : Any>(private val loader: suspend () -> Resource<T?>) {
    @Volatile
    var value: T? = null
        private set

    suspend fun load(): Resource<T?> = loader().also {
        if (it is Resource.Success) {
            it.data?.let { data -> value = data }
        }
    }
}
