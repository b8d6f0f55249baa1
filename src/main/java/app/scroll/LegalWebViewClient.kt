package app.scroll

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The legal text's web view client: reports when the page has loaded and routes its two links (the same
 * addresses the consents list uses) to the privacy policy and the terms; no link opens in the web view.
 */
class LegalWebViewClient(private val callbacks: LegalWebViewCallbacks) : WebViewClient() {

    interface LegalWebViewCallbacks {
        /** The privacy policy link. */
        fun onAccept()
        /** The terms and conditions link. */
        fun onReject()
        fun onPageLoaded()
    }

    override fun onPageFinished(view: WebView, url: String) {
        callbacks.onPageLoaded()
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        when (url.trimEnd('/')) {
            "https://www.privacy-policy" -> callbacks.onAccept()
            "https://www.terms-and-conditions" -> callbacks.onReject()
        }
        return true
    }
}
