package browser

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import java.net.URL

/**
 * Opens a URL in a Chrome Custom Tab (the in-app browser).
 */
object CustomTabLauncher {
    fun launch(context: Context, url: URL) {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url.toString()))
    }
}
