/*
 * A fun interface, so a lambda can serve as a handler.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

internal fun interface SocialLoginHandler {
    fun handle(onSuccess: (ExternalCredential) -> Unit, onError: (code: String, message: String) -> Unit)
}
