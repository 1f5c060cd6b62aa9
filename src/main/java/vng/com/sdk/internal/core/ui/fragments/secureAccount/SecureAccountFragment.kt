package vng.com.sdk.internal.core.ui.fragments.secureAccount

import vng.com.sdk.internal.core.ui.base.ResultFragment

/** Securing the account; answers "login_to_secure_account" when closed. */
class SecureAccountFragment : ResultFragment()
