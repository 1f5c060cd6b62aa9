/*
 * Produces a Facebook credential for the sign-in flow. A credential it already holds goes straight
 * to the success callback. Otherwise it first checks that the Facebook login SDK can be loaded. It
 * then registers a result listener with SocialSignInManager and starts SocialLoginAdapterActivity
 * with a Facebook sign-in request.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.facebook

import android.content.Context
import android.content.Intent
import com.facebook.login.LoginManager
import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginAdapterActivity
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginHandler
import vn.com.quadeno.gg.ggsigninsdk.social.SocialSignInInfo
import vn.com.quadeno.gg.ggsigninsdk.social.SocialSignInManager

internal class FacebookLoginHandler(
    private val context: Context,
    private val permissions: List<String>,
    private val credential: FacebookCredential?,
) : SocialLoginHandler {

    override fun handle(onSuccess: (ExternalCredential) -> Unit, onError: (code: String, message: String) -> Unit) {
        // A held credential short-circuits everything: there is no SDK check, no listener and no
        // activity start.
        if (credential != null) {
            onSuccess(credential)
        } else {
            tryInitFacebookLoginSDK()?.let {
                val reason = it.message.orEmpty()
                // Returns before any listener is registered, and a throwable without a message
                // yields an empty reason.
                return onError("dependency_error", reason)
            }

            // The listener is registered before the activity starts, so it is already set when the
            // activity reports back.
            SocialSignInManager.setResultListener(FacebookSignInResultListener(onSuccess, onError))
            // NEW_TASK is required because the context may not be an Activity.
            context.startActivity(SocialLoginAdapterActivity.newIntent(context, SocialSignInInfo.Facebook(permissions)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    // Returns the failure if the Facebook login SDK is not available, null otherwise.
    private fun tryInitFacebookLoginSDK(): Throwable? {
        // Any throwable, including a missing class error, is captured and returned instead of
        // thrown.
        return runCatching {
            LoginManager.getInstance()
        }.exceptionOrNull()
    }
}
