/*
 * The activity of the login flow, which puts LoginFragment on screen when it first starts.
 */
package vng.com.sdk.internal.core.ui.activities.main

import android.os.Bundle
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment

/**
 * Hosts the login: it opens on LoginFragment, which posts the result under "login_social" and
 * finishes it.
 */
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored activity gets its fragments back from the fragment manager, so pushing again
        // would stack a second login screen.
        if (savedInstanceState == null) {
            pushFragment(LoginFragment())
        }
    }
}
