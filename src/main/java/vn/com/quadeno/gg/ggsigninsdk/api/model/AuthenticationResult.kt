package vn.com.quadeno.gg.ggsigninsdk.api.model

import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's answer. socialId and socialAccessToken are set for a social sign-in.
 */
class AuthenticationResult(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("social_id") val socialId: String?,
    @SerializedName("social_access_token") val socialAccessToken: String?,
    @SerializedName("sign_in_method") val signInMethod: String,
)
