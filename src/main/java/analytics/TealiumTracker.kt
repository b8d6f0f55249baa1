/*
 * Builds flat string key-value payloads for link, screen-view and video analytics events and hands
 * them to a Tealium instance. Each public track method starts a new map and fills it with
 * hierarchy fields, or blanks when there is none. It then passes the map through helper methods
 * that each write into the map they are given and return it, so a later helper overwrites keys set
 * by an earlier one. The only state shared across calls is the event sequence counter, which
 * advances once per tracked event. sendEvent slugifies the values and dispatches them only when
 * the Tealium reference is non-null.
 */
package analytics

import android.os.Handler
import android.os.Looper

import analytics2.AppAnalytics
import analytics2.PlayerAnalytics
import analytics2.PurchaseAnalytics
import analytics2.UserAnalytics
import analytics2.VideoAnalytics

import app.adverts.PrefsStore
import dispatch.DispatchEvent
import app.util.slugifyValues
import app.util.sha256Hex

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.enums.tealium.EventsNameTealium
import com.zenvivex.laligatv.telemetry.enums.tealium.TealiumAnalyticsEnum
import com.zenvivex.laligatv.telemetry.enums.tealium.TealiumCategoriesEnum
import com.zenvivex.laligatv.telemetry.enums.tealium.UserTypeTealium
import com.tealium.core.Tealium

import logging.ErrorLogger

/**
 * addEventParams copies clientId and tenantId into every event payload; instanceTealium is used
 * only at construction, as the argument to Tealium.c.
 */
class TealiumTracker(
    instanceTealium: String,
    private var clientId: String,
    private var tenantId: String,
) {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * When this is null, sendEvent drops every event, but payloads are still built and the
     * sequence still advances.
     */
    private var tealium: Tealium? = Tealium.c(instanceTealium,)
    /**
     * Starts at 0 and is incremented in addUserParams before addEventParams reads it, so the first
     * event carries "1".
     */
    private var eventSequence = 0

    private fun addAppParams(
        appAnalytics: AppAnalytics,
        payload: MutableMap<String, String>
    ): MutableMap<String, String> {
        payload[TealiumAnalyticsEnum.APP_VERSION.text] = appAnalytics.versionName
        payload[TealiumAnalyticsEnum.LANGUAGE.text] = appAnalytics.language
        return payload
    }

    /**
     * Preferences are read on every event, so a consent change shows up in the next payload; true
     * gives "1" and false gives "0".
     */
    private fun profileConsentsValue(): String = if (PrefsStore.instance.getProfileConsent()) "1" else "0"

    /**
     * Writes a blank screen name and six blank hierarchy keys, so events without a hierarchy still
     * carry the same keys.
     */
    private fun addEmptyHierarchy(payload: MutableMap<String, String>): MutableMap<String, String> {
        payload[TealiumAnalyticsEnum.SCREEN_NAME.text] = ""
        payload[TealiumAnalyticsEnum.HIERARCHY_1.text] = ""
        payload[TealiumAnalyticsEnum.HIERARCHY_2.text] = ""
        payload[TealiumAnalyticsEnum.HIERARCHY_3.text] = ""
        payload[TealiumAnalyticsEnum.HIERARCHY_4.text] = ""
        payload[TealiumAnalyticsEnum.HIERARCHY_5.text] = ""
        payload[TealiumAnalyticsEnum.HIERARCHY_6.text] = ""

        return payload
    }

    /**
     * Also blanks SCREEN_NAME, and EVENT_CATEGORY when category is null, so callers must write
     * their real screen name and category after this call; a null action or label becomes an empty
     * string.
     */
    private fun addEventParams(
        payload: MutableMap<String, String>,
        eventTime: String,
        action: String? = null,
        label: String? = null,
        category: String? = null
    ): MutableMap<String, String> {
        payload[TealiumAnalyticsEnum.EVENT_TIME.text] = eventTime
        payload[TealiumAnalyticsEnum.ENVIRONMENT.text] = tealium?.m()?.environment.toString()
        payload[TealiumAnalyticsEnum.SERVICE_LEVEL.text] = "pro"
        payload[TealiumAnalyticsEnum.DATA_LAYER_VERSION.text] = "1.6.0"
        // Each track method calls addUserParams before this helper, so the value here already
        // counts the current event.
        payload[TealiumAnalyticsEnum.EVENT_SEQUENCE.text] = "${eventSequence}"
        payload[TealiumAnalyticsEnum.HOST_NAME.text] = "tv.acmeleague.example"
        payload[TealiumAnalyticsEnum.ASSET_TYPE.text] = "app"
        payload[TealiumAnalyticsEnum.PRODUCT_TYPE.text] = "ott"
        payload[TealiumAnalyticsEnum.TENANT_NAME.text] = "acmeleague"
        payload[TealiumAnalyticsEnum.ASSET_GROUP_NAME.text] = "ott-acmeleague"
        payload[TealiumAnalyticsEnum.ASSET_NAME.text] = "ott-acmeleague-android"
        payload[TealiumAnalyticsEnum.TENANT_ID.text] = tenantId
        payload[TealiumAnalyticsEnum.CLIENT_ID.text] = clientId
        payload[TealiumAnalyticsEnum.IS_WEB_VIEW.text] = "0"
        payload[TealiumAnalyticsEnum.ERROR_CODE.text] = ""

        payload[TealiumAnalyticsEnum.EVENT_CATEGORY.text] = category.orEmpty()
        payload[TealiumAnalyticsEnum.EVENT_ACTION.text] = action.orEmpty()
        payload[TealiumAnalyticsEnum.EVENT_LABEL.text] = label.orEmpty()
        payload[TealiumAnalyticsEnum.SEARCH_TERM.text] = ""
        payload[TealiumAnalyticsEnum.SCREEN_NAME.text] = ""
        payload[TealiumAnalyticsEnum.SEARCH_NUMBER_RESULTS.text] = ""
        payload[TealiumAnalyticsEnum.SEARCH_PAGE_NAVIGATION.text] = ""
        return payload
    }

    private fun hashEmail(email: String): String {
        // An empty email gives an empty field, not the digest of an empty string.
        return if (email.isNotEmpty()) email.sha256Hex() else ""
    }

    /**
     * A null purchaseEvents sets all six purchase keys to empty strings, so the payload keeps the
     * same keys.
     */
    private fun addPurchaseParams(
        purchaseEvents: PurchaseAnalytics?,
        payload: MutableMap<String, String>
    ): MutableMap<String, String> {
        payload[TealiumAnalyticsEnum.PRODUCT_NAME.text] = purchaseEvents?.productName ?: ""
        payload[TealiumAnalyticsEnum.FREQUENCY.text] = purchaseEvents?.frequency ?: ""
        payload[TealiumAnalyticsEnum.PRICE.text] = purchaseEvents?.amount ?: ""
        payload[TealiumAnalyticsEnum.SPORT.text] = purchaseEvents?.sport ?: ""
        payload[TealiumAnalyticsEnum.TEAM.text] = purchaseEvents?.team ?: ""
        payload[TealiumAnalyticsEnum.LEAGUE.text] = purchaseEvents?.league ?: ""
        return payload
    }

    private fun addUserParams(
        userAnalytics: UserAnalytics,
        payload: MutableMap<String, String>
    ): MutableMap<String, String> {
        // Each track method calls this once, so every tracked event advances the sequence by
        // exactly one, even an event that sendEvent later drops.
        eventSequence++
        payload[TealiumAnalyticsEnum.USER_ID.text] = userAnalytics.userId
        payload[TealiumAnalyticsEnum.USER_TYPE.text] = getUserType(userAnalytics)
        payload[TealiumAnalyticsEnum.GUEST_ID.text] = userAnalytics.guestId
        payload[TealiumAnalyticsEnum.HASH_EMAIL.text] = hashEmail(userAnalytics.email)
        payload[TealiumAnalyticsEnum.PROFILE_CONSENTS.text] = profileConsentsValue()

        return payload
    }

    /**
     * Registration is checked first, so an unregistered user is a guest even when hasSubscription
     * is true; isRegistered=true with hasSubscription=false gives REGISTERED.
     */
    private fun getUserType(userAnalytics: UserAnalytics): String {
        return when {
            userAnalytics.isRegistered && userAnalytics.hasSubscription -> UserTypeTealium.SUBSCRIBED.text
            userAnalytics.isRegistered -> UserTypeTealium.REGISTERED.text
            else -> UserTypeTealium.GUEST.text
        }
    }

    private fun addVideoParams(
        videoAnalytics: VideoAnalytics?,
        payload: MutableMap<String, String>
    ): MutableMap<String, String> {
        // When video data is present, the duration is turned into a string and isLive maps to
        // "live" or "vod"; when it is null, the four keys are blanked.
        videoAnalytics?.let { videoEvents ->
            payload[TealiumAnalyticsEnum.VIDEO_ID.text] = videoEvents.id
            payload[TealiumAnalyticsEnum.VIDEO_NAME.text] = videoEvents.name
            payload[TealiumAnalyticsEnum.VIDEO_DURATION.text] = "${videoEvents.duration}"
            payload[TealiumAnalyticsEnum.VIDEO_IS_LIVE.text] =
                if (videoEvents.isLive) "live" else "vod"
        } ?: run {
            payload[TealiumAnalyticsEnum.VIDEO_ID.text] = ""
            payload[TealiumAnalyticsEnum.VIDEO_NAME.text] = ""
            payload[TealiumAnalyticsEnum.VIDEO_DURATION.text] = ""
            payload[TealiumAnalyticsEnum.VIDEO_IS_LIVE.text] = ""
        }

        return payload
    }

    /**
     * Logs each slugified key and value before dispatch; if the tracker is not initialized,
     * nothing is logged or sent.
     */
    private fun sendEvent(eventName: String, value: Map<String, String>) {
        if (isInitialized()) {
            ErrorLogger.logger.log("---------- TEALIUM ---------")
            ErrorLogger.logger.log("setEvent: $eventName")
            value.slugifyValues().forEach {
                ErrorLogger.logger.log("${it.key} = ${it.value}")
            }
            tealium?.r(DispatchEvent(eventName, value.slugifyValues()))
        }
    }

    /**
     * A link event carries blank video fields and passes no category to addEventParams; the
     * category is set afterwards and defaults to INTERACTION.
     */
    fun trackLink(
        action: String?,
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        label: String? = null,
        analyticsHierarchy: AnalyticsHierarchy? = null,
        eventTime: String,
        category: String? = null,
        purchaseEvents: PurchaseAnalytics? = null,

        ) {
        val linkData = mutableMapOf<String, String>()
        // With a hierarchy, the map that addToMap returns is carried through the rest of the
        // chain; without one, blanks keep the keys present.
        val filledHierarchy = analyticsHierarchy?.addToMap(linkData) ?: addEmptyHierarchy(linkData)
        val user = addUserParams(userAnalytic, filledHierarchy)
        val video = addVideoParams(null, user)
        val events = addEventParams(video, eventTime, action = action, label = label)
        val linkApp = addAppParams(appAnalytics, events)


        // Restores the screen name that addEventParams blanked; it is empty when no hierarchy is
        // given.
        linkApp[TealiumAnalyticsEnum.SCREEN_NAME.text] = analyticsHierarchy?.screenName ?: ""
        linkApp[TealiumAnalyticsEnum.EVENT_CATEGORY.text] =
            category ?: TealiumCategoriesEnum.INTERACTION.text
        val purchase = addPurchaseParams(purchaseEvents, linkApp)
        sendEvent(EventsNameTealium.LINK.text, purchase)
    }

    /**
     * A hierarchy is required here; action, label and category stay empty, and the video keys are
     * blanked.
     */
    fun trackScreenView(
        analyticsHierarchy: AnalyticsHierarchy,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics,
        eventTime: String,
        purchaseEvents: PurchaseAnalytics? = null
    ) {
        val screenViewData = linkedMapOf<String, String>()
        val filledHierarchy = analyticsHierarchy.addToMap(screenViewData)
        val user = addUserParams(userAnalytics, filledHierarchy)
        val events = addEventParams(user, eventTime)
        val screenViewApp = addAppParams(appAnalytics, events)

        // This must come after addEventParams, which would otherwise leave the screen name empty.
        screenViewApp[TealiumAnalyticsEnum.SCREEN_NAME.text] = analyticsHierarchy.screenName
        val video = addVideoParams(null, screenViewApp)
        val firstPurchase = addPurchaseParams(purchaseEvents, video)
        sendEvent(
            EventsNameTealium.VIEW_SCREEN.text,
            firstPurchase
        )
    }

    /**
     * The category is fixed to "video" and the action is videoEvent, which becomes empty when
     * null; the video keys come from videoAnalytics.
     */
    fun trackVideo(
        videoEvent: String?,
        videoAnalytics: VideoAnalytics,
        playerAnalytics: PlayerAnalytics,
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        label: String = "",
        eventTime: String,
        analyticsHierarchy: AnalyticsHierarchy? = null,
        purchaseEvents: PurchaseAnalytics? = null,

        ) {
        val videoHierarchy = mutableMapOf<String, String>()
        val filledHierarchy =
            analyticsHierarchy?.addToMap(videoHierarchy) ?: addEmptyHierarchy(videoHierarchy)
        val user = addUserParams(userAnalytic, filledHierarchy)
        val events =
            addEventParams(user, eventTime, category = "video", action = videoEvent, label = label)
        val video = addAppParams(appAnalytics, events)
        val videoApp = addVideoParams(videoAnalytics, video)
        val videoTotal = addPurchaseParams(purchaseEvents, videoApp)

        // Written last because addEventParams blanked SCREEN_NAME; it is empty when no hierarchy
        // is given.
        videoTotal[TealiumAnalyticsEnum.SCREEN_NAME.text] = analyticsHierarchy?.screenName ?: ""
        sendEvent(EventsNameTealium.VIDEO.text, videoTotal)
    }

    /**
     * Nothing in this class reassigns tealium, so the result depends only on the lookup made at
     * construction.
     */
    private fun isInitialized(): Boolean {
        return tealium != null
    }
}
