/*
 * Shows the guest warning text. On Continue, it posts a result to whoever asked for this screen
 * and then closes itself through the enclosing BaseFragment.
 */
package vng.com.sdk.internal.core.ui.fragments.protectGuest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.base.BaseFragment

/**
 * Warns that a guest account lives on this device only. Continue answers "go on as guest" and
 * closes the screen.
 */
class ProtectGuestFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.sdk_protect_guest) }

    fun onContinueClicked() {
        // Without a "request_key" argument no result is posted, but the closing step still runs.
        // The key routes the result to the listener on the parent fragment manager.
        arguments?.getString("request_key")?.let {
            parentFragmentManager.setFragmentResult(it, Bundle().apply { putBoolean("is_back", false) })
        }
        (parentFragment as? BaseFragment<*, *>)?.popFragment(true)
    }
}
