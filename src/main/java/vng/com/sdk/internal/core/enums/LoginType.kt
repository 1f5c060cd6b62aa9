/*
 * A parsed ItemData falls back to UNKNOWN when its type is missing.
 */
package vng.com.sdk.internal.core.enums

/**
 * The login channels; key is the name saved in UserConfig and sent to the server.
 */
enum class LoginType(val key: String) {
    UNKNOWN(""),
    GUEST("guest"),
    EMAIL("email"),
    ZINGID("zingid"),
    APPLE("apple"),
    REGISTER("register")
}
