/*
 * Prepares a forgot-password request and passes it to the repository. execute builds a
 * ForgotPasswordOutput from the input's game info and account plus the awaited app config, and
 * rejects it when it reports an error message. fetchForgotPassword then sends that output
 * unchanged to the repository.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.internal.BaseForgotPasswordUseCase
import vng.com.sdk.internal.ForgotPasswordInput
import vng.com.sdk.internal.ForgotPasswordOutput
import vng.com.sdk.internal.ForgotPasswordRepository
import vng.com.sdk.internal.NotSupportedException
import vng.com.sdk.internal.core.data.models.AppConfig
import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.di.components.DiComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.ConfigSource
import vng.com.sdk.internal.core.helper.extensions.awaitValue

class ForgotPasswordUseCase(private val repository: ForgotPasswordRepository)
: BaseForgotPasswordUseCase(repository) {

    /**
     * Set by inject through the DI component; since it is lateinit, execute throws if it runs
     * before injection.
     */
    @Inject
    lateinit var gameConfig: ConfigSource<AppConfig>

    override fun inject(component: DiComponent) {
        component.inject(this)
    }

    override suspend fun execute(useCaseParam: ForgotPasswordInput): ForgotPasswordOutput {
        return ForgotPasswordOutput(useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.account).also {
            val errorMessage = it.errorMessage()
            // A null or blank message lets the request through; any text stops it before the
            // repository is reached.
            if (errorMessage != null && errorMessage.isNotBlank()) {
                throw NotSupportedException(errorMessage)
            }
        }
    }

    override suspend fun fetchForgotPassword(request: ForgotPasswordOutput): Resource<ForgotPassword> {
        return repository.fetchForgotPassword(request)
    }
}
