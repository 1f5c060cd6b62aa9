/*
 * Turns a social login input into a platform request and records the outcome for tracking. execute
 * resets the per-login state, picks a request class by login type using the awaited app config,
 * and rejects requests that report an error. updateUserInfo sends the request through the
 * repository, marks the platform step ended, and keeps the returned user merged with the social
 * data. getTrackingParams reads whatever state the last execute and updateUserInfo left in this
 * instance.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.AppleRequest
import vng.com.sdk.internal.BaseUseCase
import vng.com.sdk.internal.DataSource
import vng.com.sdk.internal.DefaultRequest
import vng.com.sdk.internal.EmailRequest
import vng.com.sdk.internal.GuestRequest
import vng.com.sdk.internal.LoginInput
import vng.com.sdk.internal.NotSupportedException
import vng.com.sdk.internal.PlatformRequest
import vng.com.sdk.internal.RegisterRequest
import vng.com.sdk.internal.SocialBaseUseCase
import vng.com.sdk.internal.ZingIdRequest
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.di.components.DiComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigSource
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.hasText

class LoginUseCase(private val repository: SocialBaseUseCase) : BaseUseCase(repository) {
    /**
     * Login type of the current run, set in execute, so getTrackingParams can report it even when
     * updateUserInfo fails.
     */
    private var loginType: LoginType? = null
    /**
     * Holds the user only after a successful updateUserInfo; while it is null, getTrackingParams
     * sends nothing to analytics.
     */
    private var userInfo: UserInfo? = null

    @Inject
    lateinit var gameConfig: ConfigSource<AppConfig>

    /**
     * Moves from START_PLATFORM to END_PLATFORM once updateUserInfo returns, whatever its result.
     */
    private var platformState: DataSource.PlatformState = DataSource.PlatformState.START_PLATFORM

    override val flowType = DataSource.FlowType.SDK_LOGIN_FLOW

    override fun inject(component: DiComponent) {
        component.inject(this)
    }

    override suspend fun execute(useCaseParam: LoginInput): PlatformRequest {
        // Reset on every run, because this instance keeps state between logins; tracking stays
        // START_PLATFORM, with no user, until updateUserInfo finishes.
        platformState = DataSource.PlatformState.START_PLATFORM
        userInfo = null
        loginType = useCaseParam.socialUserInfo.loginType

        val output = when (useCaseParam.socialUserInfo.loginType) {
            LoginType.EMAIL -> EmailRequest(useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.socialUserInfo)
            LoginType.ZINGID -> ZingIdRequest(useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.socialUserInfo)
            LoginType.APPLE -> AppleRequest(useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.socialUserInfo)
            LoginType.GUEST -> GuestRequest(useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.socialUserInfo)
            LoginType.REGISTER -> RegisterRequest(useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.socialUserInfo)
            else -> DefaultRequest(useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.socialUserInfo)
        }

        // A null or blank message lets the request through; any text stops the login with
        // NotSupportedException before the repository is called.
        val errorMessage = output.errorMessage()
        if (errorMessage != null && errorMessage.isNotBlank()) {
            throw NotSupportedException(errorMessage)
        }

        return output
    }

    override suspend fun updateUserInfo(request: PlatformRequest) : Resource<UserInfo> {
        return repository.updateUserInfo(request).also {
            platformState = DataSource.PlatformState.END_PLATFORM

            // On failure the user is cleared, so tracking carries no user fields.
            userInfo = if (it is Resource.Success) {
                it.data?.apply {
                    this.loginType = request.socialUserInfo.loginType
                    this.tokenForBusiness = request.socialUserInfo.tokenForBusiness
                    // A null or blank social token or name keeps the server's value; for example,
                    // a userToken of "" leaves oauthen unchanged. Email, by contrast, is always
                    // overwritten, even with null.
                    this.oauthen = request.socialUserInfo.userToken?.takeIf { token -> token.isNotBlank() } ?: this.oauthen
                    this.displayName = request.socialUserInfo.name?.takeIf { name -> name.isNotBlank() } ?: this.displayName
                    this.email = request.socialUserInfo.email
                }
            } else {
                null
            }
        }
    }

    override fun getTrackingParams(result: Resource<UserInfo>) : HashMap<String, Any?> {

        // Sends the user id, channel and social id to analytics as a side effect, and only when a
        // user was stored.
        userInfo?.run {
            val trackingUser = hashMapOf<String, Any?>(
                    "user_id" to userId,
                    "user_login_channel" to loginTypeForTracking(),
                    "social_user_id" to socialID
            )

            // Keep only non-null values; strings must also have text.
            SdkConfig.instance().analytics().track(
                    trackingUser.filterTo(HashMap<String, Any?>()) { (_, value) -> value != null && (value !is String || value.hasText()) },
                    TrackingType.ALL
            )
        }

        return HashMap<String, Any?>().apply {
            putAll(trackingHelper().buildParams(loginType, platformState))
            // Added after the helper's params, so these keys replace any same-named ones from
            // buildParams. Empty fields are dropped; for example, a blank social ID leaves no
            // social_user_id key.
            putAll(hashMapOf<String, Any?>(
                    "user_id" to userInfo?.userId,
                    "user_login_channel" to userInfo?.loginTypeForTracking(),
                    "social_user_id" to userInfo?.socialID
            ).filterTo(HashMap<String, Any?>()) { (_, value) -> value != null && (value !is String || value.hasText()) })
        }
    }
}
