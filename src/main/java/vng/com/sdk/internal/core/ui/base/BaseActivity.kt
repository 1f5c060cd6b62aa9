/*
 * Base of the SDK's activities. It builds its own view: a full-size fragment container with a
 * centred progress bar over it. Pushes and back presses go to a FragmentNavigator over that
 * container. Each resume records the activity in a weak static reference, so code that has no
 * activity at hand can reach the visible one. Back first lets the top screen pop its own child
 * screens, then pops the activity's stack, and finishes when nothing is left to pop.
 */
package vng.com.sdk.internal.core.ui.base

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkManager
import vng.com.sdk.internal.core.helper.nav.FragmentNavigator
import vng.com.sdk.internal.core.helper.nav.NavConfig

/**
 * The host of the SDK's screens: one container driven by a FragmentNavigator, and a loading
 * indicator over it.
 */
abstract class BaseActivity : FragmentActivity() {
    private lateinit var navigator: FragmentNavigator
    private lateinit var loadingView: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        // The SDK is set up before super.onCreate, which may restore fragments whose own onCreate
        // reads SdkManager's component.
        SdkManager.getInstance().init(this)
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        val container = FrameLayout(this).apply { id = R.id.sdk_container }
        content.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        loadingView = ProgressBar(this).apply { visibility = View.GONE }
        // Added after the container, so it draws on top of the screens.
        content.addView(loadingView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(content)
        // Built last, once the container with that id is part of the content view.
        navigator = FragmentNavigator(supportFragmentManager, container.id)
    }

    override fun onResume() {
        super.onResume()
        // Weak, so this static field does not keep a destroyed activity alive.
        current = WeakReference(this)
    }

    fun pushFragment(fragment: Fragment, navConfig: NavConfig = NavConfig(), init: Bundle.() -> Unit = {}) {
        navigator.navigate(fragment, navConfig, init)
    }

    /**
     * Pops the top screen's own child first; with nothing left to pop the activity finishes.
     */
    fun popFragment(isForce: Boolean) {
        val top = navigator.currentFragment as? BaseFragment<*, *>
        if (top != null && top.canHandleBackPressed()) {
            top.popFragment(isForce)
        } else if (!navigator.popFragment(isForce)) {
            finish()
        }
    }

    fun showLoading(isShow: Boolean) {
        loadingView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    @Deprecated("Back goes through popFragment")
    override fun onBackPressed() {
        popFragment(false)
    }

    companion object {
        private var current: WeakReference<BaseActivity>? = null

        /** The SDK activity last resumed, for dialogs shown without one at hand. */
        fun current(): BaseActivity? = current?.get()?.takeUnless { it.isFinishing }
    }
}
