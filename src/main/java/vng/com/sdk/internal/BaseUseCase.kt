/*
 * Runs a login flow in a fixed order: dependencies are injected, the subclass builds a
 * PlatformRequest and sends it, and the outcome is tracked whatever it is. SocialBaseUseCase holds
 * the default sending step, which posts the request through PlatformLoginRequest.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.SdkManager
import vng.com.sdk.internal.core.di.components.DiComponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * A login flow: execute turns the input into a platform request, updateUserInfo sends it, and the
 * outcome is tracked under the flow's type. A request refused before sending ends as a Failure.
 */
abstract class BaseUseCase(repository: SocialBaseUseCase) {
    abstract val flowType: DataSource.FlowType

    abstract fun inject(component: DiComponent)

    abstract suspend fun execute(useCaseParam: LoginInput): PlatformRequest

    abstract suspend fun updateUserInfo(request: PlatformRequest): Resource<UserInfo>

    abstract fun getTrackingParams(result: Resource<UserInfo>): HashMap<String, Any?>

    fun trackingHelper(): TrackingHelper = TrackingHelper

    suspend operator fun invoke(input: LoginInput): Resource<UserInfo> {
        // Injection runs before execute so that the subclass's dependencies are set when the
        // request is built.
        inject(SdkManager.getInstance().component)
        val result = try {
            updateUserInfo(execute(input))
        } catch (e: NotSupportedException) {
            Resource.Failure(e.message ?: "")
        }
        // Tracked for every outcome; with SDK_LOGIN_FLOW the event is named sdk_login_flow.
        SdkConfig.instance().analytics().trackEvent(flowType.name.lowercase(), getTrackingParams(result), TrackingType.ALL)
        return result
    }
}

/**
 * Sends a platform request to the server and gives the user it answers.
 */
open class SocialBaseUseCase {
    open suspend fun updateUserInfo(request: PlatformRequest): Resource<UserInfo> {
        val result = PlatformLoginRequest().execute(request)
        @Suppress("UNCHECKED_CAST")
        return if (result is Resource.Success && result.data == null) Resource.Failure(result.message) else result as Resource<UserInfo>
    }
}
