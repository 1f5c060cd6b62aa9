/*
 * Holds the application context and the SdkInjector built for it. init must run before anything
 * reads context, which is lateinit and throws until it is set. The injector exists from
 * construction, but init replaces it when the application changes.
 */
package vng.com.sdk.internal.core

import android.content.Context
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.SdkInjector

/**
 * The SDK's process-wide state: the application context and the object graph built on it.
 */
class SdkManager private constructor() {
    lateinit var context: Context
        private set
    internal var component = SdkInjector()
        private set

    /**
     * A new application gets a new graph, so nothing loaded for another one is kept.
     */
    fun init(context: Context) {
        val app = context.applicationContext
        // Calling init again with the same application keeps the injector and the configs it has
        // loaded.
        if (!this::context.isInitialized || this.context !== app) {
            this.context = app
            component = SdkInjector()
            if (SdkConfig.instance().gameId.isEmpty()) {
                SdkConfig.instance().gameId = app.packageName
            }
        }
    }

    fun getVersionName(): String = SdkConfig.instance().version

    fun sendLoginSuccess() {
        SdkConfig.instance().analytics().trackEvent("login_finished", hashMapOf(), TrackingType.ALL)
    }

    companion object {
        private val INSTANCE = SdkManager()

        fun getInstance(): SdkManager = INSTANCE
    }
}
