/*
 * Dagger module that provides, as a singleton, the default uncaught exception handler that is set
 * when it is first requested.
 */
package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ExceptionHandlerModule {
	@Provides
	@Singleton
	fun provideUncaughtExceptionHandler(): Thread.UncaughtExceptionHandler {
		return Thread.getDefaultUncaughtExceptionHandler()
	}
}
