/*
 * Opens a URI in a browser app chosen through the system's main selector intent.
 */
package app.util3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

fun Fragment.openInBrowser(url: Uri)  {
    Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER).apply {
        data = url
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With no browser installed, ActivityNotFoundException is swallowed and the call does
        // nothing.
        try { startActivity(this) } catch (e: ActivityNotFoundException) { }
    }
}
