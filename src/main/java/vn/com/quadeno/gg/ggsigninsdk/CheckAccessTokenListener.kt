/*
 * Receives the result of GgSDKOpenApi.validateAccessToken: the introspection result, or an error
 * code and message.
 */
package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.api.model.AccessTokenValidationResult

interface CheckAccessTokenListener {
    fun onSuccess(accessTokenValidationResult: AccessTokenValidationResult)

    fun onError(errorCode: String, errorMessage: String)
}
