/*
 * Each variant is one outcome a handler can report. Only Success carries data and the server's
 * code; the error variants carry just a message, and Cancelled may carry none.
 */
package vng.com.sdk.internal.core.domain.resources

/**
 * The state of a request. Empty means no network; Success carries the server's code and message.
 */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    object Empty : Resource<Nothing>()
    class Success<out T>(val code: Int, val message: String, val data: T) : Resource<T>()
    class Failure(val message: String) : Resource<Nothing>()
    class ClientError(val message: String) : Resource<Nothing>()
    class NetworkError(val message: String) : Resource<Nothing>()
    class Cancelled(val message: String? = null) : Resource<Nothing>()
}
