/*
 * Sends an empty fragment result under its request_key argument only when it is removed for good.
 */
package vng.com.sdk.internal.core.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A screen that answers its opener when it is closed: the navigator's request key gets an empty result.
 */
open class ResultFragment : Fragment() {
    override fun onDestroy() {
        super.onDestroy()
        // isRemoving is false when the activity is only recreated, so no result goes out then.
        if (isRemoving) {
            arguments?.getString("request_key")?.let { parentFragmentManager.setFragmentResult(it, Bundle()) }
        }
    }
}
