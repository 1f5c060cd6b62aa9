/*
 * Loads a URL into a WebView built in code. Subclasses change only where the URL comes from, by
 * overriding getUrl.
 */
package vng.com.sdk.internal.core.ui.fragments.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import vng.com.sdk.internal.core.SdkConfig
import vng.com.sdk.internal.core.ui.base.ResultFragment

/**
 * Shows the page given under "url".
 */
open class WebViewFragment : ResultFragment() {
    open fun getUrl(): String? = arguments?.getString("url")

    /**
     * A null URL leaves the WebView blank.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply { getUrl()?.let { loadUrl(it) } }
}

/**
 * The game's help page on the SDK's server.
 */
class HelpWebViewFragment : WebViewFragment() {
    /**
     * trimEnd strips every trailing slash from the server URL, so the page path never begins with
     * a doubled slash.
     */
    override fun getUrl(): String = "${SdkConfig.instance().serverUrl.trimEnd('/')}/help?game_id=${SdkConfig.instance().gameId}"
}
