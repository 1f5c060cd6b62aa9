/*
 * A no-op initializer that navigate uses by default to fill a fragment's arguments.
 */
package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle

internal object EmptyBundleInit : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        // nothing
    }
}
