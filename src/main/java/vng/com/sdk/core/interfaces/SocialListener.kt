/*
 * Kotlin counterpart of the Java SocialListener, with the same three outcomes.
 */
package vng.com.sdk.core.interfaces

/**
 * What the caller of a login learns: a result, an error message, or a cancel.
 */
interface SocialListener<T> {
    fun onSuccess(result: T)
    fun onFail(message: String)
    fun onCancel()
}
