/*
 * Recognises deep-link paths and extracts the value that follows them. Each Path entry holds a
 * path prefix, and matches tests a candidate string against it. The getters pass an entry's text,
 * together with the handler's uri, to the inherited getParameter. Clearing resets the shared
 * DeeplinkManager uri. Consuming also strips the link from the activity intent.
 */
package es.zenvivex.laligatv.mobile.features.deeplink

import android.net.Uri
import base.BaseActivity
import es.zenvivex.laligatvott.common.deeplink.DeepLinkHandler
import es.zenvivex.laligatvott.common.deeplink.DeeplinkManager
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class MbDeepLinkHandler(data: Uri?) : DeepLinkHandler(data) {

    companion object {}

    /**
     * Entries flagged with hasParameters end in a slash and expect a value after it, such as a
     * container id, a video id or search text.
     */
    enum class Path(private var path: String, private var hasParameters: Boolean = false) {
        HOME("/home"),
        HOME_CONTAINER_ID("/home/", true),
        CHANNELS("/channels"),
        CHANNELS_CONTAINER_ID("/channels/", true),
        SUBSCRIPTION("/profile/subscription"),
        SCHEDULES("/scheduled"),
        MY_CHANNEL("/mychannel"),
        MY_CHANNEL_CONTAINER_ID("/mychannel/", true),
        PROFILE("/profile"),
        EDIT_PROFILE("/profile/edit"),
        RECOMMENDED("/profile/recommended"),
        SPORTS("/profile/recommended/sports"),
        TEAMS("/profile/recommended/teams"),
        UDPATE_CONSENTS("/update_consents"),
        CONSENTS("/profile/consents"),
        NOTIFICATIONS("/profile/notifications"),
        COUNTRY("/profile/country"),
        HELP("/profile/help"),
        OTHER_DEVICES("/profile/other_devices"),
        LEGAL_CONDITIONS("/profile/legal"),
        PRIVACY("/profile/privacy"),
        VIDEO_VIDEO_ID("/video/", true),
        SEARCH("/search"),
        SEARCH_TEXT("/search/", true),
        INVOICES("/profile/invoices");

        fun matches(value: Any): Boolean {
            // A value that is neither a String nor this entry fails here. A String always passes
            // this first check and is then judged by the path rules below.
            var result = this == value || value is String
            if (hasParameters) {
                if (!result) return false
                val text = value as String
                // This is a substring test, not an equality test. The match also needs
                // getParameter to return a non-empty string for this path.
                return if (text.contains(this.path)) {
                    getParameter(this.path, text).isNotEmpty()
                } else {
                    false
                }
            } else {
                // Fixed paths need an exact match that ignores case, so HOME accepts "/Home" but
                // not "/home/42".
                result = result && (value as String).equals(this.path, ignoreCase = true)
            }
            return result
        }

        /**
         * Returns the raw path, which the getters below use as the prefix passed to getParameter.
         */
        override fun toString(): String {
            return this.path
        }
    }

    /**
     * Everything from the first "?" is cut before parsing, so "/search/goals?src=1" becomes
     * "/search/goals" and query parameters never reach uri.
     */
    constructor(url: String) : this(Uri.parse(url.substringBefore("?")))

    fun getChannelsContainerId(): String = getParameter(Path.CHANNELS_CONTAINER_ID.toString(), uri)

    fun getHomeContainerId(): String = getParameter(Path.HOME_CONTAINER_ID.toString(), uri)

    fun getSearchText(): String {
        var result: String
        try {
            // Percent-decodes the text as UTF-8, so "la%20liga" and "la+liga" both give "la liga".
            result = URLDecoder.decode(
                getParameter(
                    Path.SEARCH_TEXT.toString(),
                    uri
                ), StandardCharsets.UTF_8.name()
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            result = ""
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            result = ""
        }

        return result
    }

    fun getVideoId(): String = getParameter(Path.VIDEO_VIDEO_ID.toString(), uri)

    /**
     * Only resets the shared DeeplinkManager uri and leaves the activity's intent extra in place.
     */
    fun clearDeeplink() {
        DeeplinkManager.instance.uri = null
    }

    /**
     * Resets the shared uri and also removes the deepLinkKey extra from the activity intent, so
     * neither place still holds the link afterwards.
     */
    override fun consumeDeeplink(activity: BaseActivity) {
        DeeplinkManager.apply {
            instance.uri = null
            activity.intent.removeExtra(deepLinkKey)
        }
    }
}
