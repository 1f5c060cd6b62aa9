/*
 * Use case that hands each ExecutorRequest straight to an injected RequestExecutor and returns its
 * Resource. That executor is also its only listed data source.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.di.components.AppComponent
import vng.com.sdk.internal.core.domain.resources.Resource

internal class ExecutorUseCase : BaseUseCase() {
	@Inject
	lateinit var executor: RequestExecutor

	override fun getDataSources(): ArrayList<DataSource<*, *>> {
		return arrayListOf(executor)
	}

	override fun inject(component: AppComponent) {
		component.inject(this)
	}

	/**
	 * Needs inject to have run first, because executor is lateinit.
	 */
	override suspend fun execute(request: ExecutorRequest): Resource<ExecutorResponse> {
		return executor.execute(request)
	}
}
