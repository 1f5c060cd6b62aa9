/*
 * The common parent of the SDK's view models; BaseFragment and BaseDialogView create their view
 * models and presenters as this bound type.
 */
package vng.com.sdk.internal.core.ui.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
