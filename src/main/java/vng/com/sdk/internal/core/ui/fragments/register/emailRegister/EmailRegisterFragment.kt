package vng.com.sdk.internal.core.ui.fragments.register.emailRegister

import androidx.fragment.app.Fragment

/** Creating an email account; EmailLoginFragment only opens it. */
internal class EmailRegisterFragment : Fragment()
