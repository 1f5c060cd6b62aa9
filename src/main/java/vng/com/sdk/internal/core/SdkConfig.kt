/*
 * Process-wide SDK settings held in one instance. SdkManager.init fills gameId with the package
 * name when it is empty, and the language picker sets language.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.internal.Analytics

/**
 * The SDK's settings. serverUrl is where every request goes: the game sets its own server there (the
 * default names no real host).
 */
class SdkConfig private constructor() {
    var serverUrl: String = DEFAULT_SERVER_URL
    var gameId: String = ""
    var country: String? = null
    var language: String? = null
    var debugMode: Boolean = false
    val version: String = "1.0"
    /**
     * One Analytics instance serves every trackEvent call.
     */
    private val analytics = Analytics()

    fun isDebugMode(): Boolean = debugMode

    fun analytics(): Analytics = analytics

    companion object {
        const val DEFAULT_SERVER_URL = "https://sdk.invalid/"
        private val INSTANCE = SdkConfig()

        fun instance(): SdkConfig = INSTANCE
    }
}
