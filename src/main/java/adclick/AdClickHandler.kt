package adclick

import android.net.Uri

/**
 * Decides where a tapped ad leads: a web address opens outside the app, any other scheme is one of
 * the app's own deep links.
 */
class AdClickHandler(private val redirectUrl: String) {

    fun resolve(onResolved: (url: String, isDeeplink: Boolean) -> Unit) {
        val scheme = Uri.parse(redirectUrl).scheme?.lowercase()
        onResolved(redirectUrl, scheme != null && scheme != "http" && scheme != "https")
    }
}
