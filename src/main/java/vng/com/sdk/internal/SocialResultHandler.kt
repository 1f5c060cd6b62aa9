/*
 * Routes a SocialResult to the registered SocialListener: a non-null result goes to onSuccess, a
 * non-blank error message goes to onFail, and anything else goes to onCancel.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.SocialListener

internal class SocialResultHandler<T>(key: String): ResultHandler<SocialResult<T>>(key) {
	private var listener: SocialListener<T>? = null

	fun setListener(listener: SocialListener<T>?) {
		this.listener = listener
	}

	override fun handle(context: Context, data: SocialResult<T>) {
		data.result?.run {
			listener?.onSuccess(this)
		} ?: run {
			// A message of only whitespace counts as none and ends in onCancel; with no listener
			// set, no branch does anything.
			data.errorMessage?.takeIf { it.trim().isNotEmpty() }?.let { msg ->
				listener?.onFail(msg)
			}?: run {
				listener?.onCancel()
			}
		}
	}

	fun getListener(): SocialListener<T>? {
		return this.listener
	}
}
