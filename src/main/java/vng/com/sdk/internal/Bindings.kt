/*
 * Hand-written view bindings for three layouts. Each class holds the views a screen or dialog
 * uses, and getRoot gives the view to attach. SdkDialogPresenter is the empty view model that goes
 * with the dialog.
 */
package vng.com.sdk.internal

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.core.ui.base.BaseViewModel
import vng.com.sdk.internal.core.ui.widgets.SDKEditText

/** Views of sdk_fragment_login. */
class LoginBinding(
    private val rootView: LinearLayout,
    val backLoginMethod: LinearLayout,
    val btnCancel: LinearLayout,
    val btnContinue: LinearLayout,
    val btnHelp: ImageView,
    val btnLanguage: ImageView,
    val fltContent: FrameLayout,
    val lltRoot: RelativeLayout,
    val otherLoginMethod: LinearLayout,
    val tvVersion: TextView,
    val viewSupport: LinearLayout
) : ViewBinding {
    /**
     * The root and children are passed in, so a binding never inflates or looks up views itself;
     * whoever builds it must pass views from the matching layout.
     */
    override fun getRoot(): View = rootView
}

/** Views of sdk_fragment_email_login. */
internal class EmailLoginBinding(
    val rootView: LinearLayout,
    val btnBack: RelativeLayout,
    val btnForgot: TextView,
    val btnLogin: Button,
    val btnRegister: Button,
    val edtEmail: SDKEditText,
    val edtPassword: SDKEditText
) : ViewBinding {
    /**
     * Unlike the other bindings, rootView is public here.
     */
    override fun getRoot(): View = rootView
}

/** Views of sdk_dialog. */
internal class SdkDialogBinding(
    private val rootView: ConstraintLayout,
    val contentView: TextView,
    val lltButtons: LinearLayout,
    val titleView: TextView,
    val tvVersion: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}

/** SdkDialogView shows what it is given, so its presenter holds nothing. */
internal class SdkDialogPresenter : BaseViewModel()
