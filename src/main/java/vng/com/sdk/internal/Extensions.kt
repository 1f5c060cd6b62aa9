/*
 * Small helpers for styled dialog buttons and for unwrapping Success data.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.ui.base.BaseDialog.ButtonConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog.TextConfig

/**
 * The button with the given text, colour and caps.
 */
fun createDialogButton(text: TextConfig, textColor: Int, allCaps: Boolean, button: ButtonConfig): ButtonConfig =
    button.text(text.textColor(textColor).allCaps(allCaps))

/**
 * Throws IllegalStateException when data is null; a Success whose message is Not found gives "no
 * data in Not found".
 */
fun <T : Any> Resource.Success<T?>.requireData(): T = checkNotNull(data) { "no data in $message" }
