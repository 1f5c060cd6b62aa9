/*
 * The profile endpoint's answer, mapped by Gson from the SerializedName keys; email and
 * countryCode may be null.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

import com.google.gson.annotations.SerializedName

class Profile(
    @SerializedName("user_id") val userId: String,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("email") val email: String?,
    @SerializedName("country_code") val countryCode: String?,
)
