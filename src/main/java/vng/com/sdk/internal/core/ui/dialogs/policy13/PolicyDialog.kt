/*
 * Wraps SdkDialogView for the policy prompt. A Builder gathers the title, content, buttons and
 * whether the dialog can be cancelled. showDialog builds a new dialog from these with the listener
 * set beforehand, and dismiss closes the last dialog shown.
 */
package vng.com.sdk.internal.core.ui.dialogs.policy13

import androidx.fragment.app.FragmentManager
import vng.com.sdk.internal.SdkDialogView
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.base.BaseDialog.ButtonConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog.TextConfig

/**
 * The policy the user is asked to accept, shown in the SDK's dialog.
 */
class PolicyDialog {
    private var onButtonClick: ((BaseDialog, ButtonConfig) -> Unit)? = null
    private var dialog: SdkDialogView? = null

    /**
     * Call before showDialog; the listener is read when the dialog is made, so a later call does
     * not reach a dialog already shown.
     */
    fun setOnButtonClick(onButtonClick: (BaseDialog, ButtonConfig) -> Unit) {
        this.onButtonClick = onButtonClick
    }

    fun showDialog(builder: Builder, fragmentManager: FragmentManager, tag: String) {
        // Each call makes a new dialog, and only the newest is kept for dismiss.
        dialog = SdkDialogView().also {
            it.setup(builder.title, builder.content, builder.buttons, onButtonClick)
            it.isCancelable = builder.cancelable
            it.show(fragmentManager, tag)
        }
    }

    fun dismiss() {
        // Allowing state loss keeps a dismiss after the state is saved from throwing; this does
        // nothing when no dialog was shown.
        dialog?.dismissAllowingStateLoss()
    }

    class Builder {
        internal var title: TextConfig? = null
        internal var content: TextConfig? = null
        internal var cancelable = true
        internal val buttons = ArrayList<ButtonConfig>()

        fun title(title: TextConfig) = apply { this.title = title }

        fun content(content: TextConfig) = apply { this.content = content }

        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun addButton(button: ButtonConfig) = apply { buttons.add(button) }
    }
}
