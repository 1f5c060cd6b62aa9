/*
 * Dialog view that inflates R.layout.sdk_dialog by hand into an SdkDialogBinding and uses
 * SdkDialogPresenter as its presenter. It hands the bound title, content, buttons layout and
 * version label to BaseDialogView, and fills the version label from the current SdkConfig.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.ui.base.BaseDialogView

internal class SdkDialogView: BaseDialogView<SdkDialogBinding, SdkDialogPresenter>() {
	override fun getPresenterClass(): Class<SdkDialogPresenter> {
		return SdkDialogPresenter::class.java
	}

	override fun inflateBinding(inflater: LayoutInflater): SdkDialogBinding {
		// Inflated without a parent and not attached to one.
		val view: View = inflater.inflate(R.layout.sdk_dialog, null, false)
		// The id looked up last is the one reported when a required view is missing
		var missingId = R.id.contentView
		val contentView = ViewBindings.findChildViewById<TextView>(view, missingId)
		if (contentView != null) {
			missingId = R.id.imgLogo
			// imgLogo must be present, but it is only checked and is not stored in the binding.
			if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
				missingId = R.id.lltButtons
				val lltButtons = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
				if (lltButtons != null) {
					missingId = R.id.titleView
					val titleView = ViewBindings.findChildViewById<TextView>(view, missingId)
					if (titleView != null) {
						missingId = R.id.tvVersion
						val tvVersion = ViewBindings.findChildViewById<TextView>(view, missingId)
						if (tvVersion != null) {
							// All five views were found. The root is cast to ConstraintLayout, so
							// a layout with another root type throws ClassCastException.
							return SdkDialogBinding(view as ConstraintLayout, contentView, lltButtons, titleView, tvVersion)
						}
					}
				}
			}
		}
		// Reached when any lookup fails; missingId then holds that view's id. For example, a
		// missing titleView gives a message naming the titleView resource.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	override fun getTitleView(): TextView {
		return binding.titleView
	}

	override fun getContentView(): TextView {
		return binding.contentView
	}

	override fun getButtonsLayout(): LinearLayout {
		return binding.lltButtons
	}

	override fun updateVersionText() {
		// The version is read on each call, so the label shows the SdkConfig instance's version at
		// that moment.
		binding.tvVersion.text = "Version: ${SdkConfig.instance().version}"
	}

	override fun inject(injectionComponent: SdkInjectionComponent) {
		injectionComponent.inject(this)
	}
}
