/*
 * Runs the email form's login through LoginUseCase and sends each step out of loginFlow: first
 * Loading, then the use case's result. It also saves the email last used, hands that email to a
 * listener to fill the form, and reports login errors to analytics.
 */
package vng.com.sdk.internal.core.ui.fragments.login.email

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.LoginInput
import vng.com.sdk.internal.SocialBaseUseCase
import vng.com.sdk.internal.SocialUserInfo
import vng.com.sdk.internal.UserConfig
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.LoginUseCase
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The email form's login, and the email last logged in with (UserConfig) to fill the form with.
 */
internal class EmailLoginViewModel(private val userConfig: UserConfig) : BaseViewModel() {
    /**
     * Has no replay, so an event emitted while nothing collects is lost. The buffer of eight lets
     * emit go on without waiting for a slow collector.
     */
    private val login = MutableSharedFlow<Resource<UserInfo>>(extraBufferCapacity = 8)

    val loginFlow: Flow<Resource<UserInfo>> = login

    fun loginWithEmail(email: String, password: String) {
        viewModelScope.launch {
            login.emit(Resource.Loading)
            // The game id is read from SdkConfig at the moment of each call.
            val input = LoginInput(GameInfo(SdkConfig.instance().gameId), SocialUserInfo(LoginType.EMAIL, email = email, password = password))
            login.emit(LoginUseCase(SocialBaseUseCase())(input))
        }
    }

    fun onLoginError(code: String, message: String) {
        SdkConfig.instance().analytics().trackEvent("login_error", hashMapOf("code" to code, "message" to message), TrackingType.ALL)
    }

    fun setSavedEmail(email: String) {
        userConfig.setEmailLastLogin(email).save()
    }

    fun setEmailPrefillListener(listener: (String?) -> Unit) {
        // Calls the listener at once, on the caller's thread, with whatever UserConfig holds.
        listener(userConfig.getEmailLastLogin())
    }
}
