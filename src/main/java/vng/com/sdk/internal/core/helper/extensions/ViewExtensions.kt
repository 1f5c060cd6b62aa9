/*
 * Activity and view helpers: a click listener that drops rapid repeats, string lookup, a notice
 * dialog built on SdkDialogView, and a language picker that changes SdkConfig.
 */
package vng.com.sdk.internal.core.helper.extensions

import android.app.Activity
import android.app.AlertDialog
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.Locale
import vng.com.sdk.R
import vng.com.sdk.internal.SdkDialogView
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.base.BaseDialog.ButtonConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog.TextConfig

private const val SAFE_CLICK_INTERVAL_MS = 500L

/**
 * A second tap within half a second of the last one is ignored.
 */
fun View.setOnSafeClickListener(action: (View) -> Unit) {
    // Each listener keeps the time of its own last accepted tap, and ignored taps do not move it.
    // With taps at 1000, 1300 and 1500 ms, the first and third run the action.
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick == null || now - lastClick!! >= SAFE_CLICK_INTERVAL_MS) {
            lastClick = now
            action(view)
        }
    }
}

fun Fragment.stringRes(id: Int): String = getString(id)

/**
 * Shows a notice with its buttons; a tap closes it and calls onClick with the button.
 */
fun FragmentActivity.showNotification(
    title: TextConfig? = null,
    message: TextConfig,
    onClick: (BaseDialog, ButtonConfig) -> Unit,
    vararg buttons: ButtonConfig
) {
    // Shown through the activity's fragment manager under the tag notification.
    SdkDialogView().setup(title, message, buttons.toList(), onClick).show(supportFragmentManager, "notification")
}

/**
 * Lists the languages; choosing one makes it the language of the SDK's requests, then onChanged runs.
 */
fun Activity.showLanguagePicker(options: List<Locale>, onChanged: () -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(R.string.sdk_language)
        .setItems(options.map { it.getDisplayName(it) }.toTypedArray()) { _, which ->
            SdkConfig.instance().language = options[which].language
            onChanged()
        }
        .show()
}
