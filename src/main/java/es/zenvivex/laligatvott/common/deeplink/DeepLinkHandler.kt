package es.zenvivex.laligatvott.common.deeplink

import android.net.Uri
import base.BaseActivity

/**
 * Base of the app's deep-link readers: keeps the link as text and finds its path and the parameter
 * that follows a path prefix.
 */
abstract class DeepLinkHandler(data: Uri?) {

    val uri: String = data?.toString().orEmpty()

    private val link: Uri? = data

    /**
     * The link's path. For a custom-scheme link (app://video/12) the host is the first segment, so
     * both forms give "/video/12".
     */
    fun extractPath(): String {
        val path = link?.path.orEmpty()
        val scheme = link?.scheme
        return if (scheme == null || scheme == "http" || scheme == "https" || link.host == null) path
        else "/" + link.host + path
    }


    /** The link has been acted on: it is no longer pending. */
    fun markHandled() {
        DeeplinkManager.instance.uri = null
    }

    open fun consumeDeeplink(activity: BaseActivity) {
        markHandled()
    }

    companion object {
        /** The text after prefix in link, up to the next "/" or "?"; "" when link does not hold prefix. */
        fun getParameter(prefix: String, link: String): String =
            link.substringAfter(prefix, "").substringBefore("?").substringBefore("/")
    }
}
