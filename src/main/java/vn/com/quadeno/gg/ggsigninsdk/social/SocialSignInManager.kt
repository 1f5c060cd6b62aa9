/*
 * setResultListener must be called before the adapter activity reports, and a later call replaces
 * the earlier listener.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookSignInResultListener

/** Hands the result of SocialLoginAdapterActivity to the listener registered before it started, once. */
internal object SocialSignInManager {
    private var resultListener: FacebookSignInResultListener? = null

    fun setResultListener(listener: FacebookSignInResultListener) {
        resultListener = listener
    }

    fun onSuccess(token: String) = takeListener()?.onSuccess(token)

    fun onCancel() = takeListener()?.onCancel()

    fun onError(message: String) = takeListener()?.onError(message)

    /**
     * Returns the listener and clears it, so only the first report reaches it; later reports, or
     * reports made with no listener set, do nothing.
     */
    private fun takeListener() = resultListener.also { resultListener = null }
}
