/*
 * Bridges page JavaScript into the app: both annotated methods pass the raw, possibly null JSON
 * string unchanged to the same WebDataListener.
 */
package com.sellatix.library.interfaces

import android.content.Context
import android.webkit.JavascriptInterface

class JSInterface(
    var mContext: Context?,
    var callback: WebDataListener
) {

    @JavascriptInterface
    fun sellatixJsToApp(jsonResponse: String?) {
        callback.onJsDataReceived(jsonResponse)
    }

    @JavascriptInterface
    fun sellatixPanelAction(jsonResponse: String?) {
        callback.onJsDataReceived(jsonResponse)
    }
}
