/*
 * Base of the SDK's dialogs. setup stores the texts, the buttons and the click callback, and
 * subclasses call render once their views exist. render fills the title and the content, and
 * builds a row of buttons. TextConfig and ButtonConfig are small builders whose applyTo writes
 * their settings onto a view. Hex colours go through one parser that gives null for a bad string,
 * so a bad hex falls back to the other setting.
 */
package vng.com.sdk.internal.core.ui.base

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * A dialog with a title, a content and a row of buttons. A tap on a button closes the dialog and
 * calls onButtonClick with that button.
 */
abstract class BaseDialog : DialogFragment() {
    private var title: TextConfig? = null
    private var content: TextConfig? = null
    private var buttons: List<ButtonConfig> = emptyList()
    private var onButtonClick: ((BaseDialog, ButtonConfig) -> Unit)? = null

    abstract fun getTitleView(): TextView

    abstract fun getContentView(): TextView

    abstract fun getButtonsLayout(): LinearLayout

    fun setup(
        title: TextConfig?,
        content: TextConfig?,
        buttons: List<ButtonConfig>,
        onButtonClick: ((BaseDialog, ButtonConfig) -> Unit)?
    ): BaseDialog {
        this.title = title
        this.content = content
        this.buttons = buttons
        this.onButtonClick = onButtonClick
        return this
    }

    protected fun render() {
        // A missing title hides its view; a missing content leaves the content view as it was
        // inflated.
        getTitleView().visibility = if (title == null) View.GONE else View.VISIBLE
        title?.applyTo(getTitleView())
        content?.applyTo(getContentView())
        val layout = getButtonsLayout()
        // Cleared first, so rendering again does not add the buttons twice.
        layout.removeAllViews()
        buttons.forEach { config ->
            val button = Button(layout.context)
            config.applyTo(button)
            button.setOnClickListener {
                // The dialog is dismissed before the callback runs; allowing state loss keeps a
                // tap that comes after the state is saved from throwing.
                dismissAllowingStateLoss()
                onButtonClick?.invoke(this, config)
            }
            // Width 0 with weight 1 makes the buttons share the row equally; three buttons take a
            // third each.
            layout.addView(button, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    enum class TextStyle { BOLD }

    /**
     * A text given as is or as a string resource, with its colour (a hex colour wins), caps and style.
     */
    class TextConfig(private val text: String? = null) {
        /**
         * 0 means no resource; text passed to the constructor wins over it.
         */
        private var textRes = 0
        private var color: Int? = null
        private var colorHex: String? = null
        private var caps: Boolean? = null
        private var style: TextStyle? = null

        fun textRes(textRes: Int) = apply { this.textRes = textRes }

        fun textColor(color: Int) = apply { this.color = color }

        fun textColorHex(colorHex: String?) = apply { this.colorHex = colorHex }

        fun allCaps(allCaps: Boolean) = apply { caps = allCaps }

        fun textStyle(style: TextStyle) = apply { this.style = style }

        fun applyTo(view: TextView) {
            // The text is the literal one, else the resource, else an empty string. A hex colour
            // that does not parse gives null, so the plain colour is used; with neither, the view
            // keeps its own colour.
            view.text = text ?: if (textRes != 0) view.context.getString(textRes) else ""
            (parseColor(colorHex) ?: color)?.let { view.setTextColor(it) }
            caps?.let { view.isAllCaps = it }
            if (style == TextStyle.BOLD) {
                // Keeps the view's current typeface and only makes it bold; without a style the
                // typeface is left as it is.
                view.setTypeface(view.typeface, Typeface.BOLD)
            }
        }
    }

    /**
     * A button: its id, text, background (a hex colour wins over a drawable) and the action the
     * server named for it.
     */
    class ButtonConfig(val id: Int) {
        private var text: TextConfig? = null
        private var backgroundRes = 0
        private var backgroundHex: String? = null
        var actionType: String? = null
            private set

        fun text(text: TextConfig) = apply { this.text = text }

        fun background(backgroundRes: Int) = apply { this.backgroundRes = backgroundRes }

        fun backgroundColor(backgroundHex: String?) = apply { this.backgroundHex = backgroundHex }

        fun action(actionType: String?) = apply { this.actionType = actionType }

        fun applyTo(button: Button) {
            text?.applyTo(button)
            // The background is a valid hex colour, else the drawable when one is set, else the
            // button's default.
            val color = parseColor(backgroundHex)
            when {
                color != null -> button.setBackgroundColor(color)
                backgroundRes != 0 -> button.setBackgroundResource(backgroundRes)
            }
        }
    }

    companion object {
        /**
         * Color.parseColor throws IllegalArgumentException for an unknown colour, which becomes
         * null here; a null hex also gives null.
         */
        private fun parseColor(hex: String?): Int? = try {
            hex?.let { Color.parseColor(it) }
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
