/*
 * Parcelable through @Parcelize, so it can travel in a Bundle or Intent. Every field has a
 * default, and loginType starts as UNKNOWN.
 */
package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The signed-in user as the platform server answers it; handed to the game through "login_social".
 */
@Parcelize
data class UserInfo(
    var userId: String? = null,
    var loginType: LoginType = LoginType.UNKNOWN,
    var oauthen: String? = null,
    var displayName: String? = null,
    var email: String? = null,
    var socialID: String? = null,
    var tokenForBusiness: String? = null,
    var registerExtInfoList: ArrayList<String>? = null
) : Parcelable {
    /**
     * The same key Analytics.trackLogin sends as login_channel.
     */
    fun loginTypeForTracking(): String = loginType.key
}
