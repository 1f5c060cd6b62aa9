/*
 * Error types and message keys of the SDK; NotSupportedException is the one BaseUseCase turns into
 * a Failure.
 */
package vng.com.sdk.internal

import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkManager

class NotSupportedException(message: String) : Exception(message)

enum class ErrorCode {
    REQUEST_KEY
}

object ErrorBuilder {
    /**
     * For example, REQUEST_KEY with "blank" gives an IllegalArgumentException reading
     * "REQUEST_KEY: blank".
     */
    fun create(code: ErrorCode, message: String): RuntimeException = IllegalArgumentException("${code.name}: $message")
}

enum class MessageKey(val textRes: Int) {
    RequestFailed(R.string.sdk_request_failed),
    LocalDataMissing(R.string.sdk_local_data_missing)
}

class ErrorMessageArgs(val messageKey: MessageKey)

/**
 * An error shown to the user: the message for its key followed by the code.
 */
enum class ErrorMessageCode(val code: Int) {
    NETWORK_ERROR_CODE(-1000);

    fun format(args: ErrorMessageArgs): String =
        "${SdkManager.getInstance().context.getString(args.messageKey.textRes)} ($code)"
}
