/*
 * Shows the SDK's no-connection notice on whichever SDK activity was resumed last.
 */
package vng.com.sdk.internal.core.ui

import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.extensions.showNotification
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.base.BaseDialog.ButtonConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog.TextConfig

object DialogHelper {
    /**
     * Tells the user there is no network; any of the buttons runs onRetry.
     */
    fun showNoConnection(buttons: Array<ButtonConfig>, onRetry: () -> Unit) {
        // With no live activity (none resumed yet, or the last one finishing), nothing is shown
        // and onRetry never runs; the caller's buttons come after the fixed title and message.
        BaseActivity.current()?.showNotification(
            TextConfig().textRes(R.string.notice),
            TextConfig().textRes(R.string.sdk_no_connection),
            { _, _ -> onRetry() },
            *buttons
        )
    }
}
