/*
 * Each subclass supplies its own login handler; credential lets the app hand in a token before
 * login starts.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

import android.content.Context

/** An external sign-in provider; its social login handler supplies the credential when none is set. */
abstract class AuthProvider {
    var credential: ExternalCredential? = null

    internal abstract fun loginHandler(context: Context, permissions: List<String>): SocialLoginHandler
}
