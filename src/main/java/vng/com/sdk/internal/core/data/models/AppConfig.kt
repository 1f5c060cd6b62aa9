/*
 * Wraps the boot info as the configuration that ConfigBase saves under AppConfig's class name; a
 * null bootInfo is the empty config.
 */
package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.ConfigBase

/**
 * The game's configuration from the server, kept on the device for the next start.
 */
data class AppConfig(val bootInfo: BootInfo? = null) : ConfigBase<AppConfig>() {
    override fun getConfigClass(): Class<AppConfig> = AppConfig::class.java
}
