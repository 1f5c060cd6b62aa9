/*
 * Receives the end of GgSignInSDK.login or GgSDKOpenApi.refreshToken: the token result, or an
 * error code and message.
 */
package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult

/**
 * Called on the main thread; error codes are those of GgErrorCode or the server's own.
 */
interface OAuthCompleteListener {
    fun onSuccess(authenticationResult: AuthenticationResult)

    fun onError(errorCode: String, errorMessage: String)
}
