/*
 * Builds a FacebookLoginHandler. The permissions argument is ignored, and a credential of any type
 * other than FacebookCredential reaches the handler as null.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.facebook

import android.content.Context
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginHandler

class FacebookAuthProvider : AuthProvider() {
    /** The GG scopes are not Facebook's: Facebook login asks for the profile and email. */
    override fun loginHandler(context: Context, permissions: List<String>): SocialLoginHandler =
        FacebookLoginHandler(context, listOf("public_profile", "email"), credential as? FacebookCredential)
}
