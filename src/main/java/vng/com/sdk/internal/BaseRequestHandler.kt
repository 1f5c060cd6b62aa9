/*
 * Subclasses implement execute for one ApiConfig type. cancelPendingCalls only raises isCancelled,
 * and nothing in this class ever lowers it again.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Runs one kind of request, remote or local, and gives its state as a Resource.
 */
abstract class BaseRequestHandler<O : Any, I : ApiConfig<*>> {
    abstract val logTag: String

    var isCancelled = false

    abstract suspend fun execute(request: I): Resource<O?>

    open fun onRelease() {
    }

    open fun cancelPendingCalls() {
        isCancelled = true
    }
}
