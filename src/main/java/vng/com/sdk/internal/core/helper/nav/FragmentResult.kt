/*
 * Pairs a request key with a result callback. Construction checks the key through ResultExtensions
 * and fails via RequestKeyValidator.
 */
package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle
import vng.com.sdk.internal.core.helper.extensions.ResultExtensions

data class FragmentResult(
    val requestKey: String,
    val callback: (requestKey: String, result: Bundle) -> Unit
) {
    init {
        ResultExtensions.checkRequestKey(requestKey, RequestKeyValidator)
    }
}
