/*
 * SdkInjector implements it, giving a LoginUseCase the shared app config source.
 */
package vng.com.sdk.internal.core.di.components

import vng.com.sdk.internal.core.domain.usecases.LoginUseCase

/**
 * Hands the use cases what they inject.
 */
interface DiComponent {
    fun inject(useCase: LoginUseCase)
}
