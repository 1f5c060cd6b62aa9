/*
 * Declares the Retrofit calls: token posts any form field map, validate posts the token as the
 * field named token, and profile sends the Authorization header that the caller gives.
 */
package vn.com.quadeno.gg.ggsigninsdk.api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.api.model.AccessTokenValidationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.Profile
import vn.com.quadeno.gg.ggsigninsdk.common.createRetrofit

/** The sign-in server's token, token validation and profile endpoints. */
internal interface GgApi {
    @FormUrlEncoded
    @POST("oauth/v1/token")
    fun token(@FieldMap fields: Map<String, String>): Call<AuthenticationResult>

    @FormUrlEncoded
    @POST("oauth/v1/introspect")
    fun validate(@Field("token") accessToken: String): Call<AccessTokenValidationResult>

    @GET("oauth/v1/profile")
    fun profile(@Header("Authorization") authorization: String): Call<Profile>

    companion object {
        // Builds a new Retrofit proxy from createRetrofit on every call.
        fun create(): GgApi = createRetrofit().create(GgApi::class.java)
    }
}
