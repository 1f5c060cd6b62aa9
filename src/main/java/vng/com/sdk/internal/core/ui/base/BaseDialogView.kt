/*
 * Adds a view-binding layout and a presenter to BaseDialog. onCreate runs inject, which must set
 * viewModelFactory, and builds the presenter from that factory. onCreateView inflates the binding.
 * onViewCreated renders the title, content and buttons, then the version text.
 */
package vng.com.sdk.internal.core.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.SdkInjectionComponent
import vng.com.sdk.internal.core.SdkManager

/**
 * A BaseDialog drawn from a view binding, with a presenter and the SDK's version.
 */
abstract class BaseDialogView<B : ViewBinding, P : BaseViewModel> : BaseDialog() {
    lateinit var binding: B
        private set
    lateinit var presenter: P
        private set
    internal var viewModelFactory: ViewModelProvider.Factory? = null

    abstract fun getPresenterClass(): Class<P>

    abstract fun inflateBinding(inflater: LayoutInflater): B

    abstract fun updateVersionText()

    internal abstract fun inject(injectionComponent: SdkInjectionComponent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject(SdkManager.getInstance().component)
        // checkNotNull throws if inject left the factory null. The presenter is scoped to this
        // dialog through ViewModelProvider.
        presenter = ViewModelProvider(this, checkNotNull(viewModelFactory))[getPresenterClass()]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        render()
        updateVersionText()
    }
}
