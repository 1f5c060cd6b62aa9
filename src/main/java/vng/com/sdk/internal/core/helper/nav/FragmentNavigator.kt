/*
 * Tracks the fragments shown in one container with its own Stack of BackStackEntry records instead
 * of the FragmentManager back stack, and currentFragment follows the top entry. navigate adds or
 * replaces the next fragment, hides or detaches the current one as configured, and then pushes an
 * entry. popFragment removes the current fragment, and popAndRestore brings back the fragment
 * beneath using the popped entry's flags. Transactions use commitAllowingStateLoss.
 * updateFragmentManager swaps the manager but keeps the stack.
 */
package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import java.util.Stack
import vng.com.sdk.internal.DebugLogger
import vng.com.sdk.internal.core.helper.extensions.logThrowable
import vng.com.sdk.internal.core.ui.base.BaseFragment

internal class FragmentNavigator(
    private var fragmentManager: FragmentManager,
    private val containerId: Int,
    private val parentFragment: Fragment? = null,
) {
    private val backStack = Stack<BackStackEntry>()
    var currentFragment: Fragment? = null
        private set

    fun updateFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /**
     * Detach the current fragment
     */
    private fun detachCurrent() {
        // Detaching keeps the fragment in the manager so that popAndRestore can attach it again.
        // With no current fragment, nothing happens.
        currentFragment?.let { current ->
            fragmentManager.beginTransaction().apply {
                detach(current)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Pop fragment and restore previous fragment
     */
    private fun popAndRestore(isExecutePending: Boolean = true): Fragment {
        // Needs at least two entries, which popFragment checks first. Peek on an empty Stack
        // throws.
        val currentEntry = backStack.pop()
        val previous = backStack.peek()
        previous?.also { backStackEntry ->
            fragmentManager.beginTransaction().also {
                // Reverses navigate. A hidden predecessor is shown again, and one that the popped
                // fragment replaced, rather than being added on top of, is put back into the
                // container.
                if (currentEntry.isHide) {
                    it.show(previous.fragment)
                }
                if (!currentEntry.isAdd) {
                    it.replace(
                        containerId,
                        previous.fragment,
                        previous.fragment.javaClass.simpleName
                    )
                }
                // Attach reverses detachCurrent. The restored BaseFragment then asks its parent to
                // show the related view unless it hides that view itself.
                it.attach(previous.fragment)
                (previous.fragment as? BaseFragment<*, *>)?.takeIf { !it.isHideRelateView() }?.apply {
                    (this.parentFragment as? BaseFragment<*, *>)?.invokeRelateView(show = true)
                }
                it.commitAllowingStateLoss()
                if (isExecutePending) {
                    fragmentManager.executePendingTransactions()
                }
            }
        }
        return previous!!.fragment
    }

    /**
     * Puts the top entry's fragment back into the container without changing the stack or
     * currentFragment. It does nothing when the stack is empty.
     */
    fun replaceWithTop(isExecutePending: Boolean = true) {
        if (backStack.size > 0) {
            backStack.peek()?.also { backStackEntry ->
                fragmentManager.beginTransaction().also {
                    it.replace(
                        containerId,
                        backStackEntry.fragment,
                        backStackEntry.fragment.javaClass.simpleName
                    )
                    it.commitAllowingStateLoss()
                    if (isExecutePending) {
                        fragmentManager.executePendingTransactions()
                    }
                }
            }
        }
    }

    fun navigate(
        nextFragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        init: (Bundle) -> Unit = EmptyBundleInit,
        navAnimation: NavAnimation = NavAnimation(),
        isResetStack: Boolean = false
    ) {
        DebugLogger.debug(
            message = "current: $currentFragment stack: ${backStack.toArray()} $nextFragment"
        )
        // The reset, the arguments and the result listener are all set up before the add or
        // replace. The stack and currentFragment change only after the commit.
        fragmentManager.beginTransaction().also {
            // remove old fragment in stack
            if (isResetStack) {
                backStack.clear()
                // Removes every fragment this manager holds, not only those in containerId.
                fragmentManager.fragments.forEach { f -> f?.let { f1 -> it.remove(f1) } }
                currentFragment = null
            }

            val args = Bundle()
            init.invoke(args)
            // init fills a new Bundle that is merged into the existing arguments, so its keys win.
            // For example, existing a=1 plus init a=2 gives a=2.
            nextFragment.arguments?.putAll(args) ?: run {
                nextFragment.arguments = args
            }

            navConfig.fragmentResult?.also {
                nextFragment.arguments?.putString("request_key", it.requestKey)
                try {
                    // The listener goes on the current fragment if there is one, otherwise on the
                    // manager with parentFragment as the lifecycle owner. With neither, only the
                    // key is stored.
                    when {
                        currentFragment != null -> {
                            currentFragment?.setFragmentResultListener(
                                it.requestKey,
                                it.callback
                            )
                        }
                        parentFragment != null -> {
                            fragmentManager.setFragmentResultListener(
                                it.requestKey,
                                parentFragment
                            ) { requestKey, result ->
                                it.callback.invoke(requestKey, result)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    t.logThrowable()
                }
            }

            if (currentFragment != null && navConfig.isHideCurrent) {
                it.hide(currentFragment!!)
            }

            // customTransaction runs first, so operations it adds don't get navAnimation's
            // animations, which apply only to operations added later.
            navAnimation.customTransaction.invoke(it)
            it.setCustomAnimations(
                navAnimation.enter,
                navAnimation.exit,
                navAnimation.popEnter,
                navAnimation.popExit
            )
            when {
                navConfig.isAdd -> {
                    it.add(containerId, nextFragment, nextFragment.javaClass.simpleName)
                }
                else -> {
                    it.replace(containerId, nextFragment, nextFragment.javaClass.simpleName)
                }
            }
            it.commitAllowingStateLoss()
            // Runs before currentFragment is reassigned, so the outgoing fragment is detached in a
            // separate transaction.
            if (!navConfig.isAdd) {
                detachCurrent()
            }
            backStack.push(BackStackEntry(nextFragment, navConfig.isAdd, navConfig.isHideCurrent))
            currentFragment = nextFragment

            // fragmentToRemove is dropped only from this stack. No transaction removes it from the
            // manager.
            navConfig.fragmentToRemove?.also { fragment ->
                removeFromStack(fragment)
            }
        }
    }

    fun getBackStackSize(): Int {
        return backStack.size
    }

    private fun removeFromStack(fragment: Fragment) {
        var currentBackStackEntry: BackStackEntry? = null
        // If the fragment is on the stack more than once, only the match nearest the top is
        // removed.
        backStack.forEach {
            if (it.fragment == fragment) {
                currentBackStackEntry = it
            }
        }
        currentBackStackEntry?.also { backStack.remove(it) }
    }

    /**
     * If the current child can handle the back press, the child pops its own fragment
     * and true is returned; otherwise the top fragment is popped.
     * @return false when there is no fragment left to pop
     */
    fun popFragment(isForce: Boolean, isExecutePending: Boolean = true): Boolean {
        // When not forced, a BaseFragment that can handle back pops its own child navigation, and
        // true is returned whatever that pop did.
        if (!isForce && (currentFragment as? BaseFragment<*, *>)?.canHandleBackPressed() == true) {
            (currentFragment as? BaseFragment<*, *>)?.popFragment(isForce, isExecutePending)
            return true
        }
        // A single remaining entry counts as nothing to pop, so the root fragment stays.
        if (backStack.size <= 1) {
            return false
        }
        (currentFragment as? BaseFragment<*, *>)?.onPopped()
        // takeIf only runs the removal. The current fragment is removed in its own transaction
        // before the restore.
        currentFragment?.takeIf {
            fragmentManager.beginTransaction().also { ft ->
                ft.remove(it)
                ft.commitAllowingStateLoss()
            }
            true
        }
        currentFragment = popAndRestore(isExecutePending)
        (currentFragment as? BaseFragment<*, *>)?.onResumeFromBackStack()
        return true
    }
}
