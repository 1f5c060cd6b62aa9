/*
 * Shows the support items from SupportItemsViewModel as a vertical column of text lines built in
 * code. The view model comes from the SDK component's factory and is scoped to this fragment.
 */
package vng.com.sdk.internal.core.ui.fragments.login.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import vng.com.sdk.internal.SupportItemsViewModel
import vng.com.sdk.internal.core.SdkManager
import vng.com.sdk.internal.core.ui.base.ResultFragment

/**
 * The support entries of the boot info, one line each.
 */
class SupportFragment : ResultFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = ViewModelProvider(this, SdkManager.getInstance().component)[SupportItemsViewModel::class.java]
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // A null list leaves the column empty. An item with no title shows its type's enum
            // name instead.
            viewModel.getSupportItems()?.forEach { item ->
                addView(TextView(context).apply { text = item.title ?: item.type.name })
            }
        }
    }
}
