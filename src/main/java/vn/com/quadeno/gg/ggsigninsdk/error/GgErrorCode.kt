/*
 * These are plain string constants, so an onError code can be compared against them and against
 * the server's codes alike.
 */
package vn.com.quadeno.gg.ggsigninsdk.error

/**
 * Error codes the SDK gives itself; any other code is the server's (e.g. "invalid_grant").
 */
object GgErrorCode {
    const val CANCELLED = "cancelled"
    const val NETWORK_ERROR = "network_error"
    const val INVALID_STATE = "invalid_state"
}
