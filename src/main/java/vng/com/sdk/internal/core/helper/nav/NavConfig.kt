/*
 * Plain holders that the fragment navigator reads when it pushes a screen: the push options, the
 * transition animations, and one back-stack record for each pushed fragment.
 */
package vng.com.sdk.internal.core.helper.nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * How FragmentNavigator pushes a fragment: the result to wait for, whether the current one is
 * hidden, whether the new one is added over it instead of replacing it, and an entry to drop.
 */
data class NavConfig(
    val fragmentResult: FragmentResult? = null,
    val isHideCurrent: Boolean = false,
    val isAdd: Boolean = false,
    val fragmentToRemove: Fragment? = null
)

/**
 * Animation resource ids, all 0 by default, plus a hook that gets the transaction so it can be
 * changed further.
 */
data class NavAnimation(
    val customTransaction: (FragmentTransaction) -> Unit = {},
    val enter: Int = 0,
    val exit: Int = 0,
    val popEnter: Int = 0,
    val popExit: Int = 0
)

/**
 * A pushed fragment together with the isAdd and isHide flags it was pushed with.
 */
internal class BackStackEntry(val fragment: Fragment, val isAdd: Boolean, val isHide: Boolean)
