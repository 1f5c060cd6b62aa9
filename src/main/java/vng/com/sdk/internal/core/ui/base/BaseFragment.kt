/*
 * Base of the SDK's screens. onCreate injects dependencies, which must set viewModelFactory, and
 * then builds the view model. onCreateView inflates the binding, creates the optional child
 * navigator and starts watching the root's margins. Pushes, pops, loading and alerts are forwarded
 * to the child navigator or to the hosting BaseActivity, and they do nothing when that is absent.
 */
package vng.com.sdk.internal.core.ui.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import vng.com.sdk.R
import vng.com.sdk.internal.SdkInjectionComponent
import vng.com.sdk.internal.core.SdkManager
import vng.com.sdk.internal.core.helper.extensions.showNotification
import vng.com.sdk.internal.core.helper.nav.FragmentNavigator
import vng.com.sdk.internal.core.helper.nav.NavAnimation
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog.ButtonConfig
import vng.com.sdk.internal.core.ui.base.BaseDialog.TextConfig

/**
 * A screen of the SDK: its binding and view model, and, when createNavigator gives one, the
 * navigator of its child screens. Once the view exists: setupClickListeners, observeFlows, then
 * bindVersionText.
 */
abstract class BaseFragment<B : ViewBinding, VM : BaseViewModel> : Fragment() {
    lateinit var binding: B
        private set
    lateinit var viewModel: VM
        private set
    /**
     * Must be set by injectDependencies; without it, onCreate fails on checkNotNull.
     */
    internal var viewModelFactory: ViewModelProvider.Factory? = null
    private var navigator: FragmentNavigator? = null

    abstract fun getViewModelClass(): Class<VM>

    abstract fun inflateBinding(inflater: LayoutInflater): B

    internal abstract fun injectDependencies(injectionComponent: SdkInjectionComponent)

    /**
     * Called in onCreateView, so a new navigator is made each time the view is. Null means this
     * screen has no child screens, and its pushFragment and popFragment do nothing.
     */
    internal open fun createNavigator(): FragmentNavigator? = null

    internal fun getNavigator(): FragmentNavigator? = navigator

    /**
     * applyMargins reads a null from this or getBottomMarginDp as 0.
     */
    open fun getTopMarginDp(): Int? = null

    open fun getBottomMarginDp(): Int? = null

    /**
     * Unless this returns a ViewGroup whose layout params carry margins, applyMargins manages
     * nothing.
     */
    open fun getRootLayout(): View? = null

    open fun setupClickListeners() {
    }

    open fun observeFlows() {
    }

    open fun bindVersionText() {
    }

    open fun getRequestCode(): Int? = null

    /** True while a child screen can be popped, so back pops it instead of this screen. */
    open fun canHandleBackPressed(): Boolean = (navigator?.getBackStackSize() ?: 0) > 1

    open fun isHideRelateView(): Boolean = false

    open fun invokeRelateView(show: Boolean) {
    }

    open fun onPopped() {
    }

    open fun onResumeFromBackStack() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies(SdkManager.getInstance().component)
        // Throws IllegalStateException when injectDependencies did not set viewModelFactory.
        viewModel = ViewModelProvider(this, checkNotNull(viewModelFactory))[getViewModelClass()]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater)
        navigator = createNavigator()
        applyMargins()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        observeFlows()
        bindVersionText()
    }

    /**
     * The root layout takes the top and bottom margins where the screen leaves its content the
     * height that the content needs (its children stacked, each at its own height); on a smaller
     * screen the content takes the whole height. Checked at each layout, as the content changes.
     */
    private fun applyMargins() {
        val root = getRootLayout() as? ViewGroup ?: return
        val params = root.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val top = getTopMarginDp() ?: 0
        val bottom = getBottomMarginDp() ?: 0
        root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val width = View.MeasureSpec.makeMeasureSpec(root.width - root.paddingLeft - root.paddingRight, View.MeasureSpec.EXACTLY)
            // Each visible child is measured at the root's inner width and at unlimited height, so
            // it reports the height it wants.
            val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // With padding of 16 and 16 and visible children of 200 and 300, the content needs
            // 532.
            val needed = root.paddingTop + root.paddingBottom +
                root.children.filter { it.visibility != View.GONE }.sumOf { it.measure(width, height); it.measuredHeight }
            // A parent of 700 with margins of 80 and 60 leaves 560, which is at least 532, so the
            // content fits.
            val fits = (root.parent as View).height - top - bottom >= needed
            // Acts only when the margins now set disagree with the result, so the new layout this
            // causes does not loop. Posting runs the change after the current layout pass.
            if (fits != (params.topMargin == top && params.bottomMargin == bottom)) root.post {
                params.topMargin = if (fits) top else 0
                params.bottomMargin = if (fits) bottom else 0
                root.layoutParams = params
            }
        }
    }

    fun getBaseActivity(): BaseActivity? = activity as? BaseActivity

    /**
     * Tied to the view's lifecycle, so collection stops when the view is destroyed; it can only be
     * read while a view exists.
     */
    fun viewScope(): CoroutineScope = viewLifecycleOwner.lifecycleScope

    /**
     * launchIn only collects, so the flow's own operators must do the work.
     */
    fun <T> observe(flow: Flow<T>, scope: CoroutineScope) {
        flow.launchIn(scope)
    }

    fun showLoading(isShow: Boolean) {
        getBaseActivity()?.showLoading(isShow)
    }

    /**
     * Shows the message with one button that runs onAction; without a message onAction runs at once.
     */
    fun showAlert(title: String? = null, message: String? = null, buttonText: String? = null, onAction: (() -> Unit)? = null) {
        val activity = getBaseActivity()
        // Nothing is shown and onAction runs at once also when no SDK activity hosts this screen.
        if (message.isNullOrBlank() || activity == null) {
            onAction?.invoke()
            return
        }
        activity.showNotification(
            title?.let { TextConfig(it) },
            TextConfig(message),
            { _, _ -> onAction?.invoke() },
            ButtonConfig(0).text(TextConfig(buttonText ?: getString(R.string.ok)).textColor(Color.WHITE)).background(R.drawable.sdk_diablog_button)
        )
    }

    /**
     * Does nothing on a screen without a navigator.
     */
    open fun popFragment(isForce: Boolean, isExecutePending: Boolean = true) {
        navigator?.popFragment(isForce, isExecutePending)
    }

    open fun pushFragment(
        nextFragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        init: Bundle.() -> Unit = {},
        navAnimation: NavAnimation = NavAnimation(),
        isResetStack: Boolean = false
    ) {
        navigator?.navigate(nextFragment, navConfig, init, navAnimation, isResetStack)
    }
}
