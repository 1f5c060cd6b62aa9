/*
 * Abstract use case that fixes the ForgotPassword model, map parameters and forgot-password input
 * and output types, and passes its repositories on to UseCaseWithRepositories.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.domain.usecases.UseCaseWithRepositories

internal abstract class ForgotPasswordUseCase(
	vararg override var repositories: ForgotPasswordRepository
): UseCaseWithRepositories<ForgotPassword, HashMap<String?, Any?>, ForgotPasswordInput, ForgotPasswordOutput>(*repositories)
