/*
 * Hosts the Facebook SDK login. onCreate registers a callback on its CallbackManager and starts
 * the login, onActivityResult feeds the result back into that manager, and the callback reports
 * one outcome to SocialSignInManager and finishes.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/** Runs the provider's own login for the SocialSignInInfo it is started with and reports to SocialSignInManager. */
internal class SocialLoginAdapterActivity : Activity() {
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the login has already been started, so it is not started again.
        if (savedInstanceState != null) return
        @Suppress("DEPRECATION")
        val info = intent.getParcelableExtra<SocialSignInInfo>(SIGN_IN_INFO)
        // Only Facebook is handled; any other info, or none at all, is reported as an error at
        // once.
        if (info !is SocialSignInInfo.Facebook) {
            SocialSignInManager.onError("No social login for $info")
            return finish()
        }
        // The callback is registered before the login starts so that the login's result has a
        // callback to reach.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = finishWith { SocialSignInManager.onSuccess(result.accessToken.token) }

            override fun onCancel() = finishWith { SocialSignInManager.onCancel() }

            override fun onError(error: FacebookException) = finishWith { SocialSignInManager.onError(error.message.orEmpty()) }
        })
        LoginManager.getInstance().logInWithReadPermissions(this, info.permissions)
    }

    @Deprecated("Deprecated in Android")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Every outcome is reported first and the activity is closed afterwards.
     */
    private fun finishWith(report: () -> Unit) {
        report()
        finish()
    }

    companion object {
        private const val SIGN_IN_INFO = "sign_in_info"

        fun newIntent(context: Context, info: SocialSignInInfo): Intent =
            Intent(context, SocialLoginAdapterActivity::class.java).putExtra(SIGN_IN_INFO, info)
    }
}
