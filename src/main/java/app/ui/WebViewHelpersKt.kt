/*
 * Loads HTML into a WebView with a stylesheet read from an app asset. The HTML can come from a
 * string, from a URL read in full on the calling thread, or from Base64 text decoded as UTF-8.
 * Each path ends in loadHtmlWithStyle, which puts the asset's CSS in a leading style element and
 * passes the page to loadDataWithBaseURL.
 */
package app.ui

import android.content.Context
import android.os.StrictMode
import android.util.Base64
import android.webkit.WebView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.nio.charset.Charset

// Reads an asset and strips line breaks and all whitespace from it
fun readAssetText(context: Context, fileName: String): String {
    return context.assets.open(fileName).bufferedReader().use {
        it.readText()
    }
        .replace("\r\n", "")
        .trim()
        .filterNot { c -> c.isWhitespace() }
}

fun WebView.loadHtml(html: String) {
    // With a null base URL, the WebView uses about:blank as the page's base.
    loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
}

@Throws(IOException::class)
fun readUrlText(url: URL): String {
    // Allows the blocking network read on the calling thread
    val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
    StrictMode.setThreadPolicy(policy)

    // The connection is wrapped by Firebase Performance monitoring before its body is read as
    // text, and any IOException goes to the caller.
    return (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection).getInputStream()
        .bufferedReader().use { it.readText() }
}

@Throws(IOException::class)
fun WebView.loadHtmlWithStyleFromUrl(context: Context, url: URL, fileName: String) {
    val html = readUrlText(url)
    loadHtmlWithStyle(html, context, fileName)
}

fun WebView.loadHtmlWithStyle(html: String, context: Context, fileName: String) {
    val styles = readAssetText(context, fileName)
    val page = "<style>$styles</style>$html"
    loadHtml(page)
}

fun WebView.loadBase64Html(context: Context, base64: String, fileName: String) {
    val html = String(Base64.decode(base64, Base64.DEFAULT), Charset.forName("UTF-8"))
    loadHtmlWithStyle(html, context, fileName)
}
