/*
 * Builds and shares the SDK's dependencies by hand. SdkInjector is the single factory behind the
 * screens, the dialogs and LoginUseCase. It owns one ConfigSource for the fresh app config, one
 * for the cached app config, and the user config. Every view model it creates therefore sees the
 * same loaded values until SdkManager replaces the injector.
 */
package vng.com.sdk.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.di.components.DiComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.LoginUseCase
import vng.com.sdk.internal.core.helper.ConfigSource
import vng.com.sdk.internal.core.ui.base.BaseDialogView
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginViewModel
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginViewModel

/**
 * Hands the screens and dialogs what they inject.
 */
internal interface SdkInjectionComponent {
    fun inject(fragment: BaseFragment<*, *>)

    fun inject(dialog: BaseDialogView<*, *>)
}

/**
 * The SDK's object graph, written by hand: one app config and one user config for the whole SDK,
 * and the view models of the screens.
 */
internal class SdkInjector : SdkInjectionComponent, DiComponent, ViewModelProvider.Factory {
    /**
     * Read from the device once, on first use; a new UserConfig is used when nothing is saved.
     */
    val userConfig: UserConfig by lazy { ConfigBase.load(UserConfig::class.java) ?: UserConfig() }

    /**
     * Loading fetches the boot info and keeps it on the device for getCachedAppConfig.
     */
    val appConfig = ConfigSource {
        // BootInfoRequest adds platform=android to the empty parameter map.
        val boot = BootInfoRequest().execute(SdkRequest(HashMap()))
        @Suppress("UNCHECKED_CAST")
        if (boot is Resource.Success) {
            // A Success whose data is null still gives an AppConfig, one with no boot info, and
            // that config is saved.
            val config = AppConfig(boot.data)
            AppConfigCache().saveLocal(config)
            Resource.Success(boot.code, boot.message, config)
        } else {
            boot as Resource<AppConfig?>
        }
    }

    /**
     * Reads back what the last successful appConfig load saved, without a server call.
     */
    val cachedAppConfig = ConfigSource { AppConfigCache().execute(SdkRequest(HashMap())) }

    override fun inject(fragment: BaseFragment<*, *>) {
        fragment.viewModelFactory = this
    }

    override fun inject(dialog: BaseDialogView<*, *>) {
        dialog.viewModelFactory = this
    }

    override fun inject(useCase: LoginUseCase) {
        // The use case gets the same source the login screen uses, so a value loaded by one is
        // seen by the other.
        useCase.gameConfig = appConfig
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        LoginViewModel::class.java -> LoginViewModel(appConfig, cachedAppConfig, userConfig)
        EmailLoginViewModel::class.java -> EmailLoginViewModel(userConfig)
        SupportItemsViewModel::class.java -> SupportItemsViewModel(appConfig)
        else -> modelClass.getDeclaredConstructor().newInstance()
    } as T
}
