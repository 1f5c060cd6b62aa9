/*
 * Maps the three Facebook outcomes onto the two callbacks: a token becomes a FacebookCredential, a
 * cancel uses GgErrorCode.CANCELLED, and an error uses facebook_error, a code outside GgErrorCode.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.facebook

import vn.com.quadeno.gg.ggsigninsdk.error.GgErrorCode
import vn.com.quadeno.gg.ggsigninsdk.social.ExternalCredential

/** Turns the Facebook login's result into a FacebookCredential or an error. */
internal class FacebookSignInResultListener(
    private val success: (ExternalCredential) -> Unit,
    private val error: (code: String, message: String) -> Unit,
) {
    fun onSuccess(token: String) = success(FacebookCredential(token))

    fun onCancel() = error(GgErrorCode.CANCELLED, "Facebook login was cancelled")

    fun onError(message: String) = error("facebook_error", message)
}
