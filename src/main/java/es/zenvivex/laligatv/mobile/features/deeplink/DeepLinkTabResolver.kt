/*
 * Maps a deep link URI to one of the navigation tabs. It wraps the URI in an MbDeepLinkHandler,
 * extracts its path and tests that path against MbDeepLinkHandler.Path patterns. Only the bare
 * channels, schedules and profile paths also call markHandled on the handler.
 */
package es.zenvivex.laligatv.mobile.features.deeplink

import android.net.Uri

/**
 * Resolves the tab that a deep link opens.
 */
class DeepLinkTabResolver : MbDeepLinkTabNavigator {
    override fun resolveTab(uri: Uri?): MbDeepLinkTabNavigator.Tab {
        // A null uri still yields a handler, because Kotlin's toString on a null receiver returns
        // the text "null".
        val handler = MbDeepLinkHandler(uri.toString())
        val path = handler.extractPath()
        // Branches are tested top to bottom and the first match wins, so if two patterns could
        // match one path, the earlier branch decides.
        return when {
            MbDeepLinkHandler.Path.HOME.matches(path) ||
            MbDeepLinkHandler.Path.HOME_CONTAINER_ID.matches(path) ||
            MbDeepLinkHandler.Path.VIDEO_VIDEO_ID.matches(path) -> MbDeepLinkTabNavigator.Tab.HOME
            MbDeepLinkHandler.Path.SEARCH.matches(path) ||
            MbDeepLinkHandler.Path.SEARCH_TEXT.matches(path) -> MbDeepLinkTabNavigator.Tab.EXPLORE
            // CHANNELS and CHANNELS_CONTAINER_ID both lead to EXPLORE, but they are kept apart
            // because only the bare CHANNELS path calls markHandled.
            MbDeepLinkHandler.Path.CHANNELS.matches(path) -> {
                handler.markHandled()
                MbDeepLinkTabNavigator.Tab.EXPLORE
            }
            MbDeepLinkHandler.Path.CHANNELS_CONTAINER_ID.matches(path) -> MbDeepLinkTabNavigator.Tab.EXPLORE
            MbDeepLinkHandler.Path.SCHEDULES.matches(path) -> {
                handler.markHandled()
                MbDeepLinkTabNavigator.Tab.SCHEDULE
            }
            MbDeepLinkHandler.Path.MY_CHANNEL.matches(path) ||
            MbDeepLinkHandler.Path.MY_CHANNEL_CONTAINER_ID.matches(path) -> MbDeepLinkTabNavigator.Tab.MYCHANNEL
            MbDeepLinkHandler.Path.PROFILE.matches(path) -> {
                handler.markHandled()
                MbDeepLinkTabNavigator.Tab.PROFILE
            }
            // Every path listed here selects the PROFILE tab without calling markHandled. Any path
            // matching no branch falls through to UNKNOWN.
            MbDeepLinkHandler.Path.OTHER_DEVICES.matches(path) ||
            MbDeepLinkHandler.Path.UDPATE_CONSENTS.matches(path) ||
            MbDeepLinkHandler.Path.RECOMMENDED.matches(path) ||
            MbDeepLinkHandler.Path.SPORTS.matches(path) ||
            MbDeepLinkHandler.Path.TEAMS.matches(path) ||
            MbDeepLinkHandler.Path.EDIT_PROFILE.matches(path) ||
            MbDeepLinkHandler.Path.NOTIFICATIONS.matches(path) ||
            MbDeepLinkHandler.Path.COUNTRY.matches(path) ||
            MbDeepLinkHandler.Path.CONSENTS.matches(path) ||
            MbDeepLinkHandler.Path.HELP.matches(path) ||
            MbDeepLinkHandler.Path.SUBSCRIPTION.matches(path) ||
            MbDeepLinkHandler.Path.PRIVACY.matches(path) ||
            MbDeepLinkHandler.Path.LEGAL_CONDITIONS.matches(path) ||
            MbDeepLinkHandler.Path.INVOICES.matches(path) -> MbDeepLinkTabNavigator.Tab.PROFILE
            else -> MbDeepLinkTabNavigator.Tab.UNKNOWN
        }
    }
}
