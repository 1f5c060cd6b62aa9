/*
 * A trampoline activity for one authorization. The first resume launches the wrapped auth intent.
 * A later resume either carries the redirect URI, which goes to completeLogin, or carries none,
 * which goes to cancelLogin, and then the activity finishes. The started flag, kept across
 * recreation, is what tells the first resume apart from a return.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import vn.com.quadeno.gg.ggsigninsdk.GgSignInSDK

/**
 * Opens the authorize step (the GG app or the browser) and receives the redirect to redirectUrl, which the
 * manifest routes here. Coming back without a redirect means the user cancelled.
 */
class GgAuthorizationActivity : Activity() {
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        started = savedInstanceState?.getBoolean(STARTED) ?: false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResume reads intent, so the redirect delivered here must replace the launch intent;
        // otherwise it would be missed and treated as a cancel.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val redirect = intent.data
        when {
            redirect != null -> GgSignInSDK.completeLogin(redirect)
            !started -> {
                started = true
                @Suppress("DEPRECATION")
                startActivity(intent.getParcelableExtra<Intent>(AUTH_INTENT))
                // The activity stays open so that the return from the auth screen resumes it.
                return
            }
            else -> GgSignInSDK.cancelLogin()
        }
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STARTED, started)
    }

    companion object {
        private const val AUTH_INTENT = "auth_intent"
        private const val STARTED = "started"

        internal fun newIntent(context: Context, authIntent: Intent): Intent =
            Intent(context, GgAuthorizationActivity::class.java).putExtra(AUTH_INTENT, authIntent)
    }
}
