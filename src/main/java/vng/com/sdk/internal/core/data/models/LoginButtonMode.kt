/*
 * ItemData.buttonMode stores the value, not the name; LONG is the default.
 */
package vng.com.sdk.internal.core.data.models

/**
 * How a channel button is drawn: full width, half width, half width without its title, or dimmed.
 */
enum class LoginButtonMode(val value: Int) {
    LONG(0),
    SHORT(1),
    SHORT_WITHOUT_TEXT(2),
    DIM(3)
}
