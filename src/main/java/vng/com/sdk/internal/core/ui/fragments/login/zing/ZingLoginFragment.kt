package vng.com.sdk.internal.core.ui.fragments.login.zing

import androidx.fragment.app.Fragment

/** The Zing ID form; LoginFragment only asks whether it is on top. */
internal class ZingLoginFragment : Fragment()
