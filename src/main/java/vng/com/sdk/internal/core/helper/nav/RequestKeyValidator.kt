/*
 * Throws a REQUEST_KEY error built by ErrorBuilder whenever it is invoked. Its Nothing return type
 * means the caller never continues past the call.
 */
package vng.com.sdk.internal.core.helper.nav

import vng.com.sdk.internal.ErrorBuilder
import vng.com.sdk.internal.ErrorCode

internal object RequestKeyValidator : (String) -> Nothing {

    override fun invoke(requestKey: String): Nothing =
        throw ErrorBuilder.create(ErrorCode.REQUEST_KEY, "requestKey not empty")
}
