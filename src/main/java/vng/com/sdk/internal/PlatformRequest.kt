/*
 * Models a platform login request per channel. A LoginInput carries the game and what the channel
 * returned. A PlatformRequest subclass adds the app config, says through errorMessage whether its
 * inputs are enough, and builds the fields PlatformLoginRequest posts through params.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType

/**
 * What a login channel gives: the account's token, name, email and password as far as it has them.
 */
data class SocialUserInfo(
    val loginType: LoginType,
    val userToken: String? = null,
    val tokenForBusiness: String? = null,
    val name: String? = null,
    val email: String? = null,
    val password: String? = null
)

class LoginInput(val gameInfo: GameInfo, val socialUserInfo: SocialUserInfo)

/**
 * The platform login request of one channel. A non-blank errorMessage means it can't be sent.
 */
abstract class PlatformRequest(
    val gameInfo: GameInfo,
    val appConfig: AppConfig,
    val socialUserInfo: SocialUserInfo
) : ApiConfig<HashMap<String?, Any?>>() {
    /**
     * The base accepts any inputs; subclasses override it to demand the fields their channel
     * needs.
     */
    open fun errorMessage(): String? = null

    /**
     * filterTo drops null values, so a field the channel did not give is not sent at all. For an
     * EMAIL login with email and password and no token, the map holds game_id, login_type "email",
     * email and password.
     */
    override fun params(): HashMap<String?, Any?> = hashMapOf<String?, Any?>(
        "game_id" to gameInfo.gameId,
        "login_type" to socialUserInfo.loginType.key,
        "token" to socialUserInfo.userToken,
        "email" to socialUserInfo.email,
        "password" to socialUserInfo.password
    ).filterTo(HashMap()) { it.value != null }
}

class EmailRequest(gameInfo: GameInfo, appConfig: AppConfig, socialUserInfo: SocialUserInfo) :
    PlatformRequest(gameInfo, appConfig, socialUserInfo) {
    override fun errorMessage(): String? =
        if (socialUserInfo.email.isNullOrBlank() || socialUserInfo.password.isNullOrBlank()) "Email and password are required" else null
}

class RegisterRequest(gameInfo: GameInfo, appConfig: AppConfig, socialUserInfo: SocialUserInfo) :
    PlatformRequest(gameInfo, appConfig, socialUserInfo) {
    override fun errorMessage(): String? =
        if (socialUserInfo.email.isNullOrBlank() || socialUserInfo.password.isNullOrBlank()) "Email and password are required" else null
}

class ZingIdRequest(gameInfo: GameInfo, appConfig: AppConfig, socialUserInfo: SocialUserInfo) :
    PlatformRequest(gameInfo, appConfig, socialUserInfo) {
    override fun errorMessage(): String? =
        if (socialUserInfo.name.isNullOrBlank() || socialUserInfo.password.isNullOrBlank()) "Zing ID and password are required" else null

    /**
     * username is put after the base map has already dropped its null values.
     */
    override fun params(): HashMap<String?, Any?> = super.params().apply { put("username", socialUserInfo.name) }
}

/**
 * A guest signs in again with the token of the guest account this device already has, if any.
 */
class GuestRequest(gameInfo: GameInfo, appConfig: AppConfig, socialUserInfo: SocialUserInfo) :
    PlatformRequest(gameInfo, appConfig, socialUserInfo)

/**
 * Apple and the other social channels sign in with the token their own sign-in gave.
 */
class AppleRequest(gameInfo: GameInfo, appConfig: AppConfig, socialUserInfo: SocialUserInfo) :
    PlatformRequest(gameInfo, appConfig, socialUserInfo) {
    override fun errorMessage(): String? =
        if (socialUserInfo.userToken.isNullOrBlank()) "Sign in with Apple is not available on this device" else null
}

class DefaultRequest(gameInfo: GameInfo, appConfig: AppConfig, socialUserInfo: SocialUserInfo) :
    PlatformRequest(gameInfo, appConfig, socialUserInfo) {
    override fun errorMessage(): String? =
        if (socialUserInfo.userToken.isNullOrBlank()) "Login with ${socialUserInfo.loginType.name} is not available" else null
}
