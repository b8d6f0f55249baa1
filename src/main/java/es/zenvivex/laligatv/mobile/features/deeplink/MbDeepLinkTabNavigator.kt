/*
 * Declares a contract that maps a possibly null deep-link Uri to a Tab, with UNKNOWN available
 * when no tab fits.
 */
package es.zenvivex.laligatv.mobile.features.deeplink

import android.net.Uri

interface MbDeepLinkTabNavigator {
    enum class Tab {
        HOME,
        EXPLORE,
        SCHEDULE,
        MYCHANNEL,
        PROFILE,
        UNKNOWN
    }

    fun resolveTab(uri: Uri?): Tab
}
