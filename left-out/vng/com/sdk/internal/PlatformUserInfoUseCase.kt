/*
 * Use case that gets a UserInfo for a PlatformRequest by delegating to an injected PlatformApi. It
 * reports an empty data-source list, so the platform API is not among its data sources.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.di.components.AppComponent
import vng.com.sdk.internal.core.domain.resources.Resource

internal class PlatformUserInfoUseCase : SocialBaseUseCase() {
	@Inject
	lateinit var iPlatform: PlatformApi

	override fun getDataSources(): ArrayList<DataSource<*, *>> {
		return arrayListOf()
	}

	override fun inject(component: AppComponent) {
		component.inject(this)
	}

	override suspend fun execute(request: PlatformRequest): Resource<out UserInfo> {
		return iPlatform.execute(request)
	}

}
