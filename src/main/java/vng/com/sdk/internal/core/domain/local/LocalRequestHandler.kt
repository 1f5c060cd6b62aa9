/*
 * Serves a request from local storage instead of the network. Subclasses supply loadLocal and
 * saveLocal, and execute wraps the cached value in a Resource and logs the outcome.
 */
package vng.com.sdk.internal.core.domain.local

import vng.com.sdk.internal.ApiConfig
import vng.com.sdk.internal.BaseRequestHandler
import vng.com.sdk.internal.DebugLogger
import vng.com.sdk.internal.ErrorMessageCode
import vng.com.sdk.internal.ErrorMessageArgs
import vng.com.sdk.internal.JsonParser
import vng.com.sdk.internal.MessageKey
import vng.com.sdk.internal.core.domain.resources.Resource

abstract class LocalRequestHandler<O : Any, I : ApiConfig<HashMap<String, Any>>> :
    BaseRequestHandler<O, I>() {

    abstract suspend fun loadLocal(): O?

    abstract suspend fun saveLocal(data: O)

    override val logTag: String
        get() = this::class.java.simpleName

    override suspend fun execute(request: I): Resource<O?> {
        // Clears the flag so a cancel from an earlier run does not cancel this one.
        isCancelled = false
        var logText = "\nStart local request ----\n"
        // This missing-local-data failure stays the result whenever loadLocal returns null.
        var result: Resource<O?> = Resource.Failure(
            ErrorMessageCode.NETWORK_ERROR_CODE.format(ErrorMessageArgs(messageKey = MessageKey.LocalDataMissing))
        )
        loadLocal()?.let {
            logText += "\t\tcached: ${JsonParser.toJson(it)}\n"
            result = Resource.Success(code = 1, message = "", data = it)
        }
        // Cancellation is checked after loading, so it replaces even a successful cache hit.
        if (isCancelled) {
            logText += "\t\tCANCEL\n"
            result = Resource.Cancelled()
        }
        logText += "---- End local request"
        DebugLogger.log(logTag, logText)
        return result
    }
}
