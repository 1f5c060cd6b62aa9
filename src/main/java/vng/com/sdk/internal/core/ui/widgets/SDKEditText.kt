package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** The SDK's text field. */
class SDKEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs)
