/*
 * Builds the channel picker in code. Each inner list of login_type_list becomes one horizontal row
 * of buttons in a vertical list. A tap hands the channel's type to the parent LoginFragment.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.helper.extensions.setOnSafeClickListener

/**
 * The rows of channel buttons given under "login_type_list", each drawn in its button mode; a tap
 * logs in through LoginFragment. Each button's tag is its LoginType.
 */
internal class LoginChannelsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument, or one of another type, gives an empty list and so no rows.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val rows = arguments?.getSerializable("login_type_list") as? List<List<ItemData>> ?: emptyList()
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        rows.forEach { row ->
            val rowLayout = LinearLayout(inflater.context)
            // LONG and DIM buttons ask for the full width. The others take width 0 with weight 1;
            // two such buttons in a row get half each.
            row.forEach { item ->
                val isLong = item.buttonMode == LoginButtonMode.LONG.value || item.buttonMode == LoginButtonMode.DIM.value
                val width = if (isLong) ViewGroup.LayoutParams.MATCH_PARENT else 0
                rowLayout.addView(channelButton(item), LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            list.addView(rowLayout)
        }
        return list
    }

    private fun channelButton(item: ItemData) = Button(requireContext()).apply {
        tag = item.type
        // SHORT_WITHOUT_TEXT shows no text. Other buttons show the title, else the type's name.
        text = if (item.buttonMode == LoginButtonMode.SHORT_WITHOUT_TEXT.value) "" else item.title ?: item.type.name
        // The label stays in the content description even when no text is shown, so such a button
        // still has a name.
        contentDescription = item.title ?: item.type.name
        // DIM buttons are drawn at 60% opacity, but they keep their click listener.
        alpha = if (item.buttonMode == LoginButtonMode.DIM.value) 0.6f else 1f
        // -1 is opaque white as an ARGB int.
        setTextColor(-1)
        setBackgroundResource(R.drawable.sdk_diablog_button)
        // The tap does nothing when the parent fragment is not a LoginFragment.
        setOnSafeClickListener { (parentFragment as? LoginFragment)?.onLoginButtonClicked(item.type) }
    }
}
