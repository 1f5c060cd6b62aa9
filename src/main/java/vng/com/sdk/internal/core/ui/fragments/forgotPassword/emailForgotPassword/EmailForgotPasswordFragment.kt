package vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword

import androidx.fragment.app.Fragment

/** Recovering an email account's password; EmailLoginFragment only opens it. */
internal class EmailForgotPasswordFragment : Fragment()
