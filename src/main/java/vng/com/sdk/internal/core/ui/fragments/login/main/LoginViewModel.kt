/*
 * Drives the login screen. start() runs the IP lookup, the app config and the optional login popup
 * in one coroutine, stopping early on failure. login() branches by channel: guest first asks about
 * protection, email opens its own form and comes back through a SocialResultHandler, and the rest
 * call LoginUseCase at once. Each result passes through onLoginResult, which saves a successful
 * user to UserConfig before emitting. All events go through buffered SharedFlows with no replay,
 * so a screen must collect them before calling start or login.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import android.content.Intent
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.Analytics
import vng.com.sdk.internal.DataSource
import vng.com.sdk.internal.IpInfoRequest
import vng.com.sdk.internal.LoginInput
import vng.com.sdk.internal.PopupLoginRequest
import vng.com.sdk.internal.SdkRequest
import vng.com.sdk.internal.SocialBaseUseCase
import vng.com.sdk.internal.SocialResultHandler
import vng.com.sdk.internal.SocialResultHolder
import vng.com.sdk.internal.SocialUserInfo
import vng.com.sdk.internal.TrackingHelper
import vng.com.sdk.internal.UserConfig
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IpInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.LoginUseCase
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigSource
import vng.com.sdk.internal.core.ui.base.BaseViewModel
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment

/**
 * The login: start() loads IP info, the boot info (kept as the app config) and the login popup;
 * login() runs the chosen channel. Successes come out of loginResultFlow (createAccountFlow for a
 * new account), anything else out of loginStateFlow. The saved login, the guest count and policy
 * acceptance live in UserConfig.
 */
class LoginViewModel internal constructor(
    private val appConfig: ConfigSource<AppConfig>,
    private val cachedAppConfig: ConfigSource<AppConfig>,
    private val userConfig: UserConfig
) : BaseViewModel() {
    private val ipInfo = events<Resource<IpInfo?>?>()
    private val bootInfo = events<Resource<BootInfo?>?>()
    private val popupLogin = events<Resource<PopupLogin?>?>()
    private val loginState = events<Resource<UserInfo>?>()
    private val loginResult = events<Resource<UserInfo>?>()
    private val createAccount = events<Resource<UserInfo>?>()
    private val actionState = events<Resource<Any?>?>()
    private val protectGuest = events<Boolean?>()
    private val secureAccount = events<Boolean>()
    private val updateUser = events<UserInfo>()
    /**
     * The getters hand out these same lists, not copies, so changes made through them stay here.
     */
    private val loginChannels = ArrayList<List<ItemData>>()
    private val otherChannels = ArrayList<List<ItemData>>()

    /** The app config fetched again, its loading shown through actionStateFlow. */
    private val reloadedAppConfig = ConfigSource {
        // tryEmit does not suspend, so this non-suspending block can still report progress. It
        // fails only when eight events already wait for a slow collector.
        actionState.tryEmit(Resource.Loading)
        // The load's result goes to actionState and is also returned as the config.
        appConfig.load().also { actionState.tryEmit(it) }
    }

    fun ipInfoFlow(): Flow<Resource<IpInfo?>?> = ipInfo

    fun bootInfoFlow(): Flow<Resource<BootInfo?>?> = bootInfo

    fun popupLoginFlow(): Flow<Resource<PopupLogin?>?> = popupLogin

    fun loginStateFlow(): Flow<Resource<UserInfo>?> = loginState

    fun loginResultFlow(): Flow<Resource<UserInfo>?> = loginResult

    fun createAccountFlow(): Flow<Resource<UserInfo>?> = createAccount

    fun actionStateFlow(): Flow<Resource<Any?>?> = actionState

    fun protectGuestFlow(): Flow<Boolean?> = protectGuest

    fun secureAccountFlow(): Flow<Boolean> = secureAccount

    fun updateUserFlow(): Flow<UserInfo> = updateUser

    /**
     * IP info first (its country goes with every later request), then the boot info, then, unless
     * a saved login goes on by itself, the login popup. Boot info and popup come out together.
     */
    fun start() {
        viewModelScope.launch {
            ipInfo.emit(Resource.Loading)
            val ip = IpInfoRequest().execute(SdkRequest(HashMap()))
            ipInfo.emit(ip)
            // Any result other than success stops the coroutine here, so the screen gets no boot
            // info or popup event at all.
            if (ip !is Resource.Success) {
                return@launch
            }
            SdkConfig.instance().country = ip.data?.country
            bootInfo.emit(Resource.Loading)
            val config = appConfig.load()
            // A popup is fetched only for the channel list, which is shown when there is neither a
            // saved login nor a session.
            val isChannelList = !isQuickLogin() && !isAutoLogin()
            // The config must have loaded and its boot info must say isArchive false. A null boot
            // info or an archived one skips the popup.
            val popup = if (config is Resource.Success && config.data?.bootInfo?.isArchive == false && isChannelList) {
                PopupLoginRequest().execute(SdkRequest(HashMap()))
            } else {
                null
            }
            // A success is wrapped again to carry only the boot info, with the same code and
            // message; Loading or a failure is passed on as it is.
            @Suppress("UNCHECKED_CAST")
            bootInfo.emit(if (config is Resource.Success) Resource.Success(config.code, config.message, config.data?.bootInfo) else config as Resource<BootInfo?>)
            // Popup events come only when a request was made, and always after the boot info
            // event.
            if (popup != null) {
                popupLogin.emit(Resource.Loading)
                popupLogin.emit(popup)
            }
        }
    }

    /** A user logged in before and not logged out: that login is tried again. */
    fun isQuickLogin(): Boolean = userConfig.lastLoginUserInfo != null

    /** The saved login also kept a session, so it goes on without asking. */
    fun isAutoLogin(): Boolean = userConfig.getSecureSession(getSavedLoginType()) != null

    /**
     * Null when no login is saved.
     */
    fun getSavedLoginType(): LoginType? = userConfig.lastLoginUserInfo?.loginType

    /** The boot info turns support on and lists at least one entry. */
    fun isSupportEnabled(): Boolean = appConfig.value?.bootInfo?.loginChannel?.support?.let { it.isEnabled && !it.items.isNullOrEmpty() } == true

    fun getLoginChannels(): ArrayList<List<ItemData>> = loginChannels

    fun getOtherChannels(): ArrayList<List<ItemData>> = otherChannels

    fun getAnalytics(): Analytics = SdkConfig.instance().analytics()

    fun getTrackingParams(loginType: LoginType? = null, source: DataSource.TrackingEvent? = null): HashMap<String, Any?> =
        TrackingHelper.buildParams(loginType, source)

    /**
     * Vietnamese first, then English.
     */
    fun getLanguageOptions(): List<Locale> = listOf(Locale("vi"), Locale.ENGLISH)

    /**
     * Hands out the reloading source, not the injected one, so each load shows its progress and
     * result on actionStateFlow.
     */
    fun getAppConfig(): ConfigSource<AppConfig> = reloadedAppConfig

    fun getCachedAppConfig(): ConfigSource<AppConfig> = cachedAppConfig

    /**
     * Shown once per user: a policy the user has not accepted yet counts as accepted once shown,
     * since either of its buttons goes on with the login.
     */
    fun shouldShowPolicy(bootInfo: BootInfo, userId: String?): Boolean {
        // With no policy, or when this user has already accepted it, the result is false and
        // nothing is saved.
        if (bootInfo.policy == null || userConfig.isUserAccepted(userId)) {
            return false
        }
        // With a null userId nothing is recorded.
        userId?.let { userConfig.setUserAccepted(it, true).save() }
        return true
    }

    /**
     * Guest asks first whether to protect a guest account used before; email opens its form and
     * waits for its result under "login_with_email"; the other channels log in at once.
     */
    fun login(type: LoginType, fragment: LoginFragment) {
        when (type) {
            // True once onLoginResult has counted at least one successful guest login.
            LoginType.GUEST -> protectGuest.tryEmit(userConfig.getGuestLoginCount() > 0)
            LoginType.EMAIL -> openEmailLogin(fragment)
            else -> runLogin(SocialUserInfo(type))
        }
    }

    fun continueAsGuest() {
        // The saved guest user's oauthen goes in as the token; it is null when no guest user is
        // saved.
        runLogin(SocialUserInfo(LoginType.GUEST, userToken = userConfig.getUserInfoByType(LoginType.GUEST)?.oauthen))
    }

    /**
     * Same event name and parameters as EmailLoginViewModel.onLoginError.
     */
    fun reportError(code: String, message: String) {
        getAnalytics().trackEvent("login_error", hashMapOf("code" to code, "message" to message), TrackingType.ALL)
    }

    /** Forgets the saved login (guest accounts stay), so the next start shows the channels. */
    fun resetLogin() {
        userConfig.clearLoggedInUsers().save()
    }

    private fun runLogin(socialUserInfo: SocialUserInfo) {
        viewModelScope.launch {
            // Loading goes out on loginState, and onLoginResult decides where the outcome goes.
            loginState.emit(Resource.Loading)
            onLoginResult(LoginUseCase(SocialBaseUseCase())(LoginInput(GameInfo(SdkConfig.instance().gameId), socialUserInfo)))
        }
    }

    /**
     * A result that is not a success goes to loginState untouched. A success is saved as the last
     * login of its type, raises the guest count for a guest, and is sent to updateUser when it has
     * extra registration info. It then goes out on createAccount when isCreate is set, else on
     * loginResult. For example, a first guest login takes the count from 0 to 1, so the next GUEST
     * tap emits true on protectGuest.
     */
    private fun onLoginResult(result: Resource<UserInfo>, isCreate: Boolean = false) {
        if (result !is Resource.Success) {
            loginState.tryEmit(result)
            return
        }
        val user = result.data
        userConfig.setLastLoginUserInfo(user.loginType, user)
        if (user.loginType == LoginType.GUEST) {
            userConfig.setGuestLoginCount(userConfig.getGuestLoginCount() + 1)
        }
        // A single save covers both changes.
        userConfig.save()
        if (!user.registerExtInfoList.isNullOrEmpty()) {
            updateUser.tryEmit(user)
        }
        (if (isCreate) createAccount else loginResult).tryEmit(result)
    }

    /**
     * A user from the form logs in; leaving the form goes back to the channels, or, when there are
     * none to go back to, cancels the login.
     */
    private fun openEmailLogin(fragment: LoginFragment) {
        val handler = SocialResultHandler<Intent>("login_with_email")
        handler.setListener(object : SocialListener<Intent> {
            override fun onSuccess(result: Intent) {
                // An intent without user_info is ignored, and no event goes out.
                @Suppress("DEPRECATION")
                val user = result.getParcelableExtra<UserInfo>("user_info") ?: return
                // The form's user is wrapped with code 1 and an empty message. When user_update is
                // true, it goes out on createAccountFlow as a new account.
                onLoginResult(Resource.Success(1, "", user), result.getBooleanExtra("user_update", false))
            }

            override fun onFail(message: String) {
                loginState.tryEmit(Resource.Failure(message))
            }

            override fun onCancel() {
                // actionState hears of every cancel. loginState hears of it only when a saved
                // login exists; otherwise the form is popped.
                actionState.tryEmit(Resource.Cancelled())
                if (isQuickLogin()) {
                    loginState.tryEmit(Resource.Cancelled())
                } else {
                    fragment.popFragment(true)
                }
            }
        })
        // Registered before the form is pushed, so the form's result cannot come before the
        // listener is in place.
        SocialResultHolder.getInstance(fragment.requireContext()).register(handler)
        fragment.pushFragment(EmailLoginFragment())
        actionState.tryEmit(Resource.Empty)
    }

    /**
     * No replay and eight buffer slots: while collectors keep up, neither emit nor tryEmit waits,
     * and an event sent with no collector is lost.
     */
    private fun <T> events() = MutableSharedFlow<T>(extraBufferCapacity = 8)
}
