/*
 * Email login screen: it runs a login through the view model and returns the outcome to the host
 * activity by posting to SocialResultHolder under the key "login_with_email". setupClickListeners
 * wires the two fields and four buttons. submitLogin hides the form and starts the view model
 * login, and observeFlows collects loginFlow and either shows a dialog or posts the user info.
 * Dismissing any dialog calls showProgress to bring the form back. Back and pop post a
 * SocialResult built without an intent under the same key, so the listener also learns when the
 * screen is left without a user.
 */
package vng.com.sdk.internal.core.ui.fragments.login.email

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings

import kotlinx.coroutines.flow.onEach

import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.isNotEmptyText
import vng.com.sdk.internal.core.helper.extensions.stringRes
import vng.com.sdk.internal.core.helper.extensions.setOnSafeClickListener
import vng.com.sdk.internal.core.helper.extensions.showNotification
import vng.com.sdk.internal.core.helper.nav.FragmentResult
import vng.com.sdk.internal.core.ui.DialogHelper
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment
import vng.com.sdk.internal.core.ui.widgets.SDKEditText
import vng.com.sdk.internal.createDialogButton
import vng.com.sdk.internal.SocialResultHolder
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.SdkInjectionComponent
import vng.com.sdk.internal.SocialResult
import vng.com.sdk.internal.EmailLoginBinding
import vng.com.sdk.internal.requireData

/**
 * Navigation and the loading indicator go through parentFragment cast to BaseFragment; if the
 * parent is some other type, those calls do nothing.
 */
internal class EmailLoginFragment : BaseFragment<EmailLoginBinding, EmailLoginViewModel>() {

    override fun getViewModelClass() = EmailLoginViewModel::class.java

    override fun getRequestCode(): Int? {
        return -1
    }

    override fun canHandleBackPressed(): Boolean {
        return true
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        // Both watchers call updateLoginButton after every edit, so the button follows the current
        // text of both fields; the other two callbacks are left empty.
        binding.edtEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.edtPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        binding.btnBack.setOnSafeClickListener {
            navigateBack()
        }
        // Forgot-password and register screens are pushed on the parent's stack, not on this
        // fragment's.
        binding.btnForgot.setOnSafeClickListener {
            (parentFragment as? BaseFragment<*, *>)?.pushFragment(EmailForgotPasswordFragment())
        }

        binding.btnLogin.setOnSafeClickListener {
            submitLogin()
        }

        binding.btnRegister.setOnSafeClickListener {
            (parentFragment as? BaseFragment<*, *>)?.pushFragment(
                EmailRegisterFragment(),
                NavConfig(
                    FragmentResult("open_email_register") { key, bundle ->
                        if (key == "open_email_register") {
                            // This runs only when the register screen returns the key
                            // "open_email_register". A null bundle or a missing "user_info" posts
                            // nothing.
                            val userInfo = bundle?.getParcelable<UserInfo?>("user_info")

                            userInfo?.let {
                                getBaseActivity()?.let { activity ->
                                    val intent = Intent(
                                        "login_with_email"
                                    ).apply {
                                        putExtra("user_info", it)
                                        // The "user_update" extra is set only on this registration
                                        // path; the login success in observeFlows posts
                                        // "user_info" without it.
                                        putExtra("user_update", true)
                                    }

                                    SocialResultHolder.getInstance(activity)
                                        .post(
                                            SocialResult(intent),
                                            "login_with_email"
                                        )
                                }
                            }

                        }

                    },
                )
            )
        }
    }

    /**
     * super.popFragment finishes first, then the result is posted.
     */
    override fun popFragment(isForce: Boolean, isExecutePending: Boolean) {
        super.popFragment(isForce, isExecutePending)
        // Every pop, forced or not, posts the empty result through navigateBack.
        navigateBack()
    }

    private fun updateLoginButton() {
        with(binding) {
            btnLogin.isEnabled =
                isNotEmptyText(edtEmail.text) && isNotEmptyText(edtPassword.text)
        }
    }

    /**
     * Posting needs the base activity; when getBaseActivity returns null, only the parent's
     * loading call runs.
     */
    private fun navigateBack() {
        (parentFragment as? BaseFragment<*, *>)?.showLoading(false)
        getBaseActivity()?.let {
            SocialResultHolder.getInstance(it).post(
                SocialResult<Intent>(),
                "login_with_email"
            )
        }
    }

    /**
     * The form stays GONE until showProgress makes it visible again, which only the dialog
     * callbacks do; the success path leaves it hidden.
     */
    private fun submitLogin() {
        (parentFragment as? BaseFragment<*, *>)?.showLoading(false)
        binding.rootView.visibility = View.GONE
        // The text is read at submit time, so edits made after this have no effect on the request.
        val username = binding.edtEmail.text.toString()
        val password = binding.edtPassword.text.toString()
        viewModel.loginWithEmail(username, password)
    }

    override fun bindVersionText() {
        super.bindVersionText()

        // Only a non-empty prefilled email replaces the field, so an empty value never clears what
        // the user typed.
        viewModel.setEmailPrefillListener { email ->
            if (isNotEmptyText(email)) binding.edtEmail.setText(email)
        }

        binding.btnForgot.apply {
            // OR-ing keeps the TextView's existing paint flags while adding the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun observeFlows() {
        super.observeFlows()
        // Every emission first sets this fragment's loading from whether the state is Loading, so
        // any other state hides it.
        observe(viewModel.loginFlow.onEach {
            showLoading(it is Resource.Loading)

            // The OK button array is built on each emission but is used only by the Empty branch.
            val buttons = arrayOf(
                createDialogButton(
                    BaseDialog.TextConfig(stringRes(R.string.ok)),
                    Color.WHITE,
                    false,
                    BaseDialog.ButtonConfig(0)
                ).background(R.drawable.sdk_diablog_button)
            )

            when (it) {
                is Resource.Empty -> DialogHelper.showNoConnection(buttons) {
                    showProgress()
                }
                is Resource.Failure -> {
                    showErrorDialog(it.message)
                    // Failure and ClientError are reported to the view model with code "-1". NetworkError
                    // only shows the dialog.
                    viewModel.onLoginError("-1", it.message)
                }
                is Resource.ClientError -> {
                    showErrorDialog(it.message)
                    viewModel.onLoginError("-1", it.message)
                }
                is Resource.NetworkError -> {
                    showErrorDialog(it.message)
                }
                is Resource.Success -> {
                    // On success the email field's current text is stored as the saved email
                    // before the user info is posted.
                    val userInfo = it.requireData()
                    viewModel.setSavedEmail(binding.edtEmail.text.toString())
                    getBaseActivity()?.let { activity ->
                        val intent = Intent(
                            "login_with_email"
                        ).apply {
                            putExtra("user_info", userInfo)
                        }

                        SocialResultHolder.getInstance(activity)
                            .post(
                                SocialResult(intent),
                                "login_with_email"
                            )
                    }
                }
                else -> {}
            }
        }, viewScope())
    }

    // Restores the form after a dialog is dismissed
    private fun showProgress() {
        (parentFragment as? BaseFragment<*, *>)?.showLoading(true)
        binding.rootView.visibility = View.VISIBLE
    }

    /**
     * Every error dialog uses one OK button, and a click on it restores the form through
     * showProgress, so the user can retry.
     */
    private fun showErrorDialog(msg: String) {
        getBaseActivity()?.showNotification(
            message = BaseDialog.TextConfig(msg),
            onClick = { _, _ ->
                showProgress()
            },
            buttons = arrayOf(
                createDialogButton(
                    BaseDialog.TextConfig(stringRes(R.string.ok)),
                    Color.WHITE,
                    false,
                    BaseDialog.ButtonConfig(0)
                ).background(R.drawable.sdk_diablog_button)
            )
        )
    }

    // Binds the layout's required views; the first missing one is reported by its resource name
    override fun inflateBinding(inflater: LayoutInflater): EmailLoginBinding {
        val view = layoutInflater.inflate(R.layout.sdk_fragment_email_login, null, false)
        // missingId is set to each ID before its lookup. When a lookup returns null, return@bind
        // leaves the block with missingId still naming that view. For example, if btnLogin is
        // absent, the exception names R.id.btnLogin.
        var missingId = R.id.btnBack
        run bind@{
            val btnBack = ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@bind
            missingId = R.id.btnForgot
            val btnForgot = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.btnLogin
            val btnLogin = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@bind
            missingId = R.id.btnRegister
            val btnRegister = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@bind
            missingId = R.id.edtEmail
            val edtEmail = ViewBindings.findChildViewById<SDKEditText>(view, missingId) ?: return@bind
            missingId = R.id.edtPassword
            val edtPassword = ViewBindings.findChildViewById<SDKEditText>(view, missingId) ?: return@bind
            missingId = R.id.footer
            // footer, form_id_container, lblTitle and tvBack are only checked for presence; they
            // are not passed to the binding.
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.form_id_container
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
            missingId = R.id.lblTitle
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            missingId = R.id.tvBack
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
            return EmailLoginBinding(
                view as LinearLayout,
                btnBack,
                btnForgot,
                btnLogin,
                btnRegister,
                edtEmail,
                edtPassword
            )
        }
        // This is reached only after a failed lookup, because a full match returns from the
        // function inside the block.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun injectDependencies(injectionComponent: SdkInjectionComponent) {
        injectionComponent.inject(this)
    }
}
