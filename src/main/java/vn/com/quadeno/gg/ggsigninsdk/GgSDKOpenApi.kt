/*
 * Both calls go to the sign-in server through GgApi; refreshToken reuses GgSignInSDK.requestToken,
 * which adds the client id and secret.
 */
package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.api.GgApi
import vn.com.quadeno.gg.ggsigninsdk.common.deliver

/** Token calls on the sign-in server. Listeners are called on the main thread. */
object GgSDKOpenApi {
    fun validateAccessToken(accessToken: String, listener: CheckAccessTokenListener) {
        GgApi.create().validate(accessToken).deliver(listener::onSuccess, listener::onError)
    }

    /** A new access and refresh token; the old ones stop being valid. */
    fun refreshToken(refreshToken: String, listener: OAuthCompleteListener) {
        // Because the configuration is null, the new access token is never written to preferences.
        GgSignInSDK.requestToken(mapOf("grant_type" to "refresh_token", "refresh_token" to refreshToken), null, listener)
    }
}
