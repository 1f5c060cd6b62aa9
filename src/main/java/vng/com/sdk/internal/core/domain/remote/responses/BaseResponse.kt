/*
 * Maps an answer's envelope to a RemoteResult. A negative code becomes a ServerResult, and any
 * other code, success included, becomes a ClientResult, each carrying the message or an empty one.
 */
package vng.com.sdk.internal.core.domain.remote.responses

/**
 * The envelope of every answer: returnCode 1 or more is success, 0 a refused request, below 0 a server error.
 */
open class BaseResponse(val returnCode: Int = 0, val returnMessage: String? = null) {
    fun toRemoteResult(): RemoteResult =
        if (returnCode < 0) RemoteResult.ServerResult(returnMessage ?: "") else RemoteResult.ClientResult(returnMessage ?: "")
}

sealed class RemoteResult(private val message: String) {
    fun message(): String = message

    class ServerResult(message: String) : RemoteResult(message)
    class ClientResult(message: String) : RemoteResult(message)
    class ErrorResult(message: String) : RemoteResult(message)
}
