/*
 * Ways to read a ConfigSource, plus a network check on the SDK's context.
 */
package vng.com.sdk.internal.core.helper.extensions

import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.internal.NotSupportedException
import vng.com.sdk.internal.RequestConfig
import vng.com.sdk.internal.core.SdkManager
import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.ConfigSource

/**
 * The value already loaded, else a fresh load; a failed load throws with its message.
 */
suspend fun <T : Any> ConfigSource<T>.awaitValue(): T {
    value?.let { return it }
    val loaded = load()
    // A Success with null data also throws. A Failure supplies its own message, and every other
    // outcome gets the generic text.
    return (loaded as? Resource.Success)?.data
        ?: throw NotSupportedException((loaded as? Resource.Failure)?.message ?: "configuration is not available")
}

/**
 * Loads again and hands a loaded value to onSuccess on the main thread; a failed load calls nothing.
 */
fun <T : Any> ConfigSource<T>.subscribe(requestConfig: RequestConfig<T>) {
    // Each call launches its own coroutine on the main dispatcher, so onSuccess runs there.
    CoroutineScope(Dispatchers.Main).launch {
        (load() as? Resource.Success)?.data?.let { requestConfig.onSuccess(it) }
    }
}

val ConfigSource<AppConfig>.appConfig: AppConfig
    get() = value ?: AppConfig()

@Suppress("DEPRECATION")
fun isNetworkAvailable(): Boolean {
    val manager = SdkManager.getInstance().context.getSystemService(ConnectivityManager::class.java)
    // False when the service is missing or no network is connected; SdkManager.init must have set
    // the context first.
    return manager?.activeNetworkInfo?.isConnected == true
}
