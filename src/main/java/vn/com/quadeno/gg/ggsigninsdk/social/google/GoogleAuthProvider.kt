/*
 * The handler never starts a login of its own: it succeeds at once with the set credential,
 * whatever its type.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.google

import android.content.Context
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.SocialLoginHandler

/** Google sign-in is run by the app (its Google kit), which hands the credential in. */
class GoogleAuthProvider : AuthProvider() {
    /**
     * credential is read when handle runs, so a credential set after the handler was built still
     * counts.
     */
    override fun loginHandler(context: Context, permissions: List<String>) = SocialLoginHandler { onSuccess, onError ->
        credential?.let(onSuccess) ?: onError("invalid_request", "GoogleAuthProvider has no credential")
    }
}
