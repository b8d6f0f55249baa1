/*
 * Sends the app's analytics events to Firebase Analytics. Each public send or log method builds a
 * Bundle of shared user, app and event fields, adds keys named by the nested enums, then passes it
 * to setEvent, which logs the event and echoes every key to the app logger. Three fields are
 * shared state: eventSequence rises once per buildBundle call and returns to zero through
 * resetSequence, sessionId is added to every user block while it is non-null, and
 * castOrMirrorScreen is set from outside but read only by sendVideoEvent. To appear in later
 * events, setSessionId and setCastOrMirrorScreen must be called before the send methods.
 */
package com.zenvivex.laligatv.telemetry

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import analytics.AnalyticsSession
import analytics2.AppAnalytics
import analytics2.PlayerAnalytics
import analytics2.PurchaseAnalytics
import analytics2.PurchaseEventAnalytics
import analytics2.UserAnalytics
import analytics2.VideoAnalytics
import app.util.booleanToInt
import app.util.utcTimestamp
import utils.StringSanitizer
import logging.ErrorLogger as AppLogger

/**
 * Holds one FirebaseAnalytics instance obtained from context; clientId is fixed for the object's
 * lifetime and written into every bundle built through putAppParams.
 */
class Firebase(private val context: Context, private val clientId: String) {

    // Atributos
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * Counter stamped into each event bundle; buildBundle increments it before use, so the first
     * event after construction or resetSequence carries "1".
     */
    private var eventSequence: Int = 0
    /**
     * While null, putUserParams writes no sessionId key at all, rather than an empty value.
     */
    private var sessionId: AnalyticsSession? = null
    /**
     * Read only by sendVideoEvent, which writes it through booleanToInt as a string.
     */
    private var castOrMirrorScreen: Boolean = false

    /** Enumerados  */
    enum class GOOGLE_CONSENTS_MODE private constructor(private val consent: FirebaseAnalytics.ConsentType) {
        CONSENT_STORAGE(FirebaseAnalytics.ConsentType.AD_STORAGE),
        CONSENT_USERDATA(FirebaseAnalytics.ConsentType.AD_USER_DATA),
        CONSENTS_PERSONALIZATION(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION),
        CONSTENTS_ANALYTICS_STPRAGE(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE);

        fun getConsentType(): FirebaseAnalytics.ConsentType {
            return consent
        }
    }

    /**
     * Pairs each consent status with its Firebase equivalent for setConsents.
     */
    enum class CONSENTS_STATUS private constructor(private val status: FirebaseAnalytics.ConsentStatus) {
        GRANTED(FirebaseAnalytics.ConsentStatus.GRANTED),
        DENIED(FirebaseAnalytics.ConsentStatus.DENIED);

        fun getStatus(): FirebaseAnalytics.ConsentStatus {
            return status
        }
    }

    /** Enumerados Firebase */
    enum class EVENT_NAME private constructor(private val eventName: String) {
        OPEN_SCREEN("openScreen"),
        INTERACTION("interactionEvent"),
        VIDEO("video"),
        PURCHASE("purchase");

        override fun toString(): String {
            return eventName
        }
    }

    /**
     * Bundle keys for video fields; like the other enums here, the key string comes from toString,
     * not from the constant name.
     */
    enum class PROPERTY_VIDEO private constructor(private val videoEvent: String) {
        VIDEO_ID("videoId"),
        VIDEO_NAME("videoName"),
        VIDEO_IS_LIVE("videoIsLive"),
        VIDEO_PLAYER("videoPlayer"),
        VIDEO_DURATION("videoDuration"),
        VIDEO_RESOLUTION("videoResolution"),
        VIDEO_CAST_OR_MIRROR_SCREEN("videoCastOrMirrorScreen"),
        VIDEO_CURRENT_TIME("videoCurrentTime"),
        VIDEO_PREVIOUS_TIME("videoPreviousTime"),
        VIDEO_SPORT("sport"),
        VIDEO_COMPETITION("competition"),
        VIDEO_MATCHDAY("matchday"),
        VIDEO_SEASON("season");

        override fun toString(): String {
            return videoEvent
        }
    }

    /**
     * Keys for the common user, app and event fields that every buildBundle result shares.
     */
    enum class PROPERTY_NAMES_FIREBASE private constructor(private val propertyNameFirebase: String) {
        USER_ID("userId"),
        USER_TYPE("userType"),
        GUEST_ID("guestId"),
        REGISTERED_USER_ID("registeredUserId"),
        SESSIONID("sessionId"),
        COUNTRY("country"),
        CLIENT_ID("clientId"),
        APP_VERSION("appVersion"),
        TICKS("ticks"),
        EVENT_TIME("eventTime"),
        EVENT_SEQUENCE("eventSequence"),
        LANGUAGE("language"),
        FIRST_OPEN("First_Open");

        override fun toString(): String {
            return propertyNameFirebase
        }
    }

    /**
     * Keys for the event-specific fields that the send methods add after the common block.
     */
    enum class PROPERTIES_FIREBASE private constructor(private val propertyFirebase: String) {
        SCREEN_NAME("screenName"),
        EVENT_LABEL("eventLabel"),
        EVENT_ACTION("eventAction"),
        EVENT_CATEGORY("eventCategory"),
        PAIS_RESIDENCIA("paisResidencia"),
        PAGE_NAME("pageName"),
        EVENT_TRANSACTION_ID("internalTransactionId"),
        EVENT_CATEGORY_ID("categoryId"),
        EVENT_ERROR_DESCRIPTION("errorDescription");

        override fun toString(): String {
            return propertyFirebase
        }
    }

    /**
     * Display names for public events, exposed through toString like the other key enums.
     */
    enum class PUBLIC_EVENT_NAMES private constructor(private val publicEventName: String) {
        EXPLORAR("Explorar"),
        BUSCAR("Buscar"),
        BUSCAR_OK("Buscar_ok"),
        CANAL("Canal"),
        OPEN_VIDEO("AbrirVideo"),
        DISPLAY_HOME("DisplayHome"),
        PURCHASE_SUBSCRIPTION_KO("subscription-ko"),
        PURCHASE_SUBSCRIPTION_OK("subscription-ok"),
        PURCHASE_PPV_KO("ppv-ko"),
        PURCHASE_PPV_OK("ppv-ok");

        override fun toString(): String {
            return publicEventName
        }
    }

    /** Metodos privados  */
    private fun putEventMetadata(params: Bundle, appAnalytics: AppAnalytics): Bundle {
        // The timestamp is taken when the bundle is built, so it reflects build time rather than
        // the moment logEvent runs.
        params.putString(PROPERTY_NAMES_FIREBASE.EVENT_TIME.toString(), utcTimestamp())
        // buildBundle has already incremented eventSequence, so this value belongs to the current
        // event.
        params.putString(
            PROPERTY_NAMES_FIREBASE.EVENT_SEQUENCE.toString(),
            eventSequence.toString()
        )
        params.putString(PROPERTY_NAMES_FIREBASE.LANGUAGE.toString(), appAnalytics.language)
        return params
    }

    /**
     * Adds the app version, this instance's clientId and a fresh ticks value to the bundle and
     * returns the same bundle for chaining.
     */
    private fun putAppParams(params: Bundle, appAnalytics: AppAnalytics): Bundle {
        params.putString(PROPERTY_NAMES_FIREBASE.APP_VERSION.toString(), appAnalytics.versionName)
        params.putString(PROPERTY_NAMES_FIREBASE.CLIENT_ID.toString(), this.clientId)
        // ticks is a computed property, so every bundle gets the value for the current second.
        params.putString(PROPERTY_NAMES_FIREBASE.TICKS.toString(), ticks)
        return params
    }

    /**
     * Writes identity fields in two shapes. A registered user gets guestId, userId under both
     * USER_ID and REGISTERED_USER_ID, type "Registered" and country. A guest gets guestId under
     * both GUEST_ID and USER_ID, type "Guest", and neither country nor REGISTERED_USER_ID.
     * logPurchase calls this directly, without buildBundle.
     */
    private fun putUserParams(params: Bundle, userAnalytics: UserAnalytics): Bundle {
        if (userAnalytics.isRegistered) {
            params.putString(
                PROPERTY_NAMES_FIREBASE.GUEST_ID.toString(),
                userAnalytics.guestId
            )
            params.putString(
                PROPERTY_NAMES_FIREBASE.USER_ID.toString(),
                userAnalytics.userId
            )
            params.putString(
                PROPERTY_NAMES_FIREBASE.REGISTERED_USER_ID.toString(),
                userAnalytics.userId
            )
            params.putString(
                PROPERTY_NAMES_FIREBASE.USER_TYPE.toString(),
                "Registered"
            )
            params.putString(
                PROPERTY_NAMES_FIREBASE.COUNTRY.toString(),
                userAnalytics.country
            )
        } else {
            params.putString(
                PROPERTY_NAMES_FIREBASE.GUEST_ID.toString(),
                userAnalytics.guestId
            )
            params.putString(
                PROPERTY_NAMES_FIREBASE.USER_ID.toString(),
                userAnalytics.guestId
            )
            params.putString(PROPERTY_NAMES_FIREBASE.USER_TYPE.toString(), "Guest")
        }

        // The session key is added for both registered users and guests, whenever setSessionId
        // last received a non-null value.
        if (this.sessionId != null) {
            params.putString(
                PROPERTY_NAMES_FIREBASE.SESSIONID.toString(),
                this.sessionId!!.sessionId
            )
        }
        return params
    }

    /**
     * Increments the sequence first, so that putEventMetadata reads the new value, then fills a
     * new Bundle with user, app and event-metadata fields in that order. Example: after
     * resetSequence, the next two calls stamp "1" and "2".
     */
    private fun buildBundle(userAnalytics: UserAnalytics, appAnalytics: AppAnalytics): Bundle {
        eventSequence++
        return putEventMetadata(
            putAppParams(
                putUserParams(
                    Bundle(),
                    userAnalytics
                ), appAnalytics
            ), appAnalytics
        )
    }

    // .NET-style ticks: 100 ns intervals since 0001-01-01
    private val ticks: String
        get() {
            // Integer division drops the milliseconds, so ticks change once per second. Example:
            // 1500 ms gives unixTime 1, and the result is 621355968000000000 + 1 × 10000000 =
            // 621355968010000000.
            val unixTime = System.currentTimeMillis() / 1000
            val startDate = 621355968000000000L
            val ticksPerSecond = 10000000L
            return (startDate + unixTime * ticksPerSecond).toString()
        }

    /** Metodos  */
    fun resetData() {
        // Clears the data Firebase Analytics keeps for this app; the local eventSequence and
        // sessionId are left unchanged.
        this.analytics.resetAnalyticsData()
    }

    /**
     * The next buildBundle call will then stamp sequence 1.
     */
    fun resetSequence() {
        eventSequence = 0
    }

    fun setCastOrMirrorScreen(value: Boolean) {
        castOrMirrorScreen = value
    }

    /**
     * Sends first and then echoes each key; every value this class puts is a string, so getString
     * returns each of them for the log.
     */
    private fun setEvent(eventName: String, params: Bundle) {
        this.analytics.logEvent(eventName, params)
        AppLogger.log("---------- FIREBASE ---------")
        AppLogger.log("setEvent: $eventName")
        for (key in params.keySet()) {
            AppLogger.log("$key = " + params.getString(key))
        }
    }

    /**
     * The caller's eventName goes to Firebase without sanitizing; an empty label omits the
     * EVENT_LABEL key entirely instead of sending an empty string.
     */
    fun sendEvent(
        eventName: String,
        label: String,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics
    ) {
        val bundle = buildBundle(userAnalytics, appAnalytics)
        if (label.isNotEmpty()) {
            bundle.putString(
                PROPERTIES_FIREBASE.EVENT_LABEL.toString(),
                StringSanitizer.sanitize(label)
            )
        }

        setEvent(eventName, bundle)
    }

    /**
     * Only the consent types present in the argument are passed to setConsent. The LinkedHashMap
     * keeps the caller's iteration order, and map keys rule out duplicate entries.
     */
    fun setConsents(consents: Map<GOOGLE_CONSENTS_MODE, CONSENTS_STATUS>) {
        val consentMap: MutableMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> = LinkedHashMap()
        for ((key, value) in consents) {
            consentMap[key.getConsentType()] = value.getStatus()
        }
        this.analytics.setConsent(consentMap)
    }

    /**
     * Interacciones
     *
     * @param action     Acción - Categoría
     * @param label     Label - Etiqueta
     */
    fun sendInteraction(
        action: String?,
        label: String?,
        analyticsHierarchy: AnalyticsHierarchy?,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics
    ) {
        // Declared var because addToBundle returns the bundle to keep using, which replaces this
        // reference.
        var bundle = buildBundle(userAnalytics, appAnalytics)

        if (analyticsHierarchy != null) {
            // Hierarchy fields go in before SCREEN_NAME, so the sanitized screenName wins if the
            // hierarchy wrote the same key.
            bundle = analyticsHierarchy.addToBundle(bundle)
            bundle.putString(
                PROPERTIES_FIREBASE.SCREEN_NAME.toString(),
                StringSanitizer.sanitize(analyticsHierarchy.screenName)
            )
        }

        // The category is always the literal "Interaccion", whatever the action.
        bundle.putString(PROPERTIES_FIREBASE.EVENT_CATEGORY.toString(), "Interaccion")
        // The action is passed to sanitize even when it is null; only the label is guarded by a
        // null check.
        bundle.putString(PROPERTIES_FIREBASE.EVENT_ACTION.toString(), StringSanitizer.sanitize(action))

        if (label != null) {
            bundle.putString(
                PROPERTIES_FIREBASE.EVENT_LABEL.toString(),
                StringSanitizer.sanitize(label)
            )
        }

        // For a case-insensitive match on REGISTRAR_PAIS, the label is also copied into
        // PAIS_RESIDENCIA, so it appears under two keys.
        if (action != null) {
            if (action.equals(
                    CommonInteractionValues.REGISTRAR_PAIS.toString(),
                    ignoreCase = true
                )
            ) {
                bundle.putString(
                    PROPERTIES_FIREBASE.PAIS_RESIDENCIA.toString(),
                    StringSanitizer.sanitize(label)
                )
            }
        }
        setEvent(EVENT_NAME.INTERACTION.toString(), bundle)
    }

    /**
     * Of the caller's purchase fields, only the action is sanitized; label, transactionId,
     * categoryId and errorDescription are sent as given.
     */
    fun sendPurchase(
        purchaseEventAnalytics: PurchaseEventAnalytics,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics
    ) {
        val bundle = buildBundle(userAnalytics, appAnalytics)

        bundle.putString(PROPERTIES_FIREBASE.EVENT_CATEGORY.toString(), "Purchase")
        bundle.putString(
            PROPERTIES_FIREBASE.EVENT_ACTION.toString(),
            StringSanitizer.sanitize(purchaseEventAnalytics.action)
        )
        bundle.putString(
            PROPERTIES_FIREBASE.EVENT_LABEL.toString(),
            purchaseEventAnalytics.label
        )
        bundle.putString(
            PROPERTIES_FIREBASE.EVENT_TRANSACTION_ID.toString(),
            purchaseEventAnalytics.transactionId
        )
        bundle.putString(
            PROPERTIES_FIREBASE.EVENT_CATEGORY_ID.toString(),
            purchaseEventAnalytics.categoryId
        )
        bundle.putString(
            PROPERTIES_FIREBASE.EVENT_ERROR_DESCRIPTION.toString(),
            purchaseEventAnalytics.errorDescription
        )
        setEvent(EVENT_NAME.PURCHASE.toString(), bundle)
    }

    /**
     * Formularios
     *
     * @param action     Acción
     * @param label     Label
     */
    fun sendSignup(
        action: String,
        label: String,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics
    ) {
        val bundle = buildBundle(userAnalytics, appAnalytics)

        // The label travels under the literal key "signupMethod" rather than EVENT_LABEL.
        bundle.putString("signupMethod", StringSanitizer.sanitize(label))

        // The sanitized action becomes the Firebase event name itself, so each signup action is
        // logged as its own event type.
        setEvent(StringSanitizer.sanitize(action), bundle)
    }

    fun sendOpenScreen(
        analyticsHierarchy: AnalyticsHierarchy,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics
    ) {
        // The common block is built first and the hierarchy fields are layered on top, then
        // SCREEN_NAME is set last so it takes precedence.
        val bundle = analyticsHierarchy.addToBundle(buildBundle(userAnalytics, appAnalytics))

        bundle.putString(
            PROPERTIES_FIREBASE.SCREEN_NAME.toString(),
            StringSanitizer.sanitize(analyticsHierarchy.screenName)
        )

        setEvent(EVENT_NAME.OPEN_SCREEN.toString(), bundle)
    }

    /**
     * set Session ID Firebase
     *
     * @param value     sessionId
     */
    fun setSessionId(value: AnalyticsSession?) {
        // Affects only bundles built after this call; passing null removes the sessionId key from
        // later events.
        sessionId = value
    }


    /**
     * set User Properties
     */
    fun setUserProperty(property: String, value: String) {
        // Goes straight to Firebase without sanitizing property or value; the log line echoes
        // both.
        analytics.setUserProperty(property, value)
        AppLogger.log("---------- ")
        AppLogger.log("setUserProperty: $property = $value")
    }

    fun sendVideoEvent(
        action: String,
        label: String,
        videoAnalytics: VideoAnalytics,
        playerAnalytics: PlayerAnalytics,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics
    ) {
        val bundle = buildBundle(userAnalytics, appAnalytics)

        // Case-sensitive match: for PLAYTIME the action is sent as action + ":" + label without
        // sanitizing, so each label value yields a distinct action string. Example: label "30"
        // gives the PLAYTIME string followed by ":30".
        if (action == CommonVideoInteractionValues.PLAYTIME.toString()) {
            bundle.putString(PROPERTIES_FIREBASE.EVENT_ACTION.toString(), action + ":" + label)
        } else {
            bundle.putString(PROPERTIES_FIREBASE.EVENT_ACTION.toString(), StringSanitizer.sanitize(action))
        }

        bundle.putString(PROPERTIES_FIREBASE.EVENT_CATEGORY.toString(), "Video")
        // The label is the sanitized id and the sanitized, normalized name joined by ":"; the same
        // name feeds SCREEN_NAME with a "Video_" prefix and VIDEO_NAME.
        bundle.putString(
            PROPERTIES_FIREBASE.EVENT_LABEL.toString(),
            StringSanitizer.sanitize(videoAnalytics.id) + ":" + StringSanitizer.sanitize(
                StringSanitizer.normalize(
                    videoAnalytics.name
                )
            )
        )
        bundle.putString(
            PROPERTIES_FIREBASE.SCREEN_NAME.toString(),
            "Video_" + StringSanitizer.sanitize(StringSanitizer.normalize(videoAnalytics.name))
        )
        // VIDEO_ID is the raw id, while the label above carries the sanitized form.
        bundle.putString(PROPERTY_VIDEO.VIDEO_ID.toString(), videoAnalytics.id)
        bundle.putString(
            PROPERTY_VIDEO.VIDEO_NAME.toString(),
            StringSanitizer.sanitize(StringSanitizer.normalize(videoAnalytics.name))
        )
        bundle.putString(
            PROPERTY_VIDEO.VIDEO_IS_LIVE.toString(),
            "" + videoAnalytics.isLive.booleanToInt()
        )
        // Reflects the last value passed to setCastOrMirrorScreen, or false if it was never
        // called.
        bundle.putString(
            PROPERTY_VIDEO.VIDEO_CAST_OR_MIRROR_SCREEN.toString(),
            castOrMirrorScreen.booleanToInt().toString()
        )
        bundle.putString(PROPERTY_VIDEO.VIDEO_PLAYER.toString(), playerAnalytics.player)
        // A current time of zero is treated as unknown and the key is left out.
        if (playerAnalytics.currentTime != 0L) {
            bundle.putString(
                PROPERTY_VIDEO.VIDEO_CURRENT_TIME.toString(),
                playerAnalytics.currentTime.toString()
            )
        }
        // Empty season, sport, competition and matchday values are each omitted individually.
        if (videoAnalytics.season.isNotEmpty()){
            bundle.putString(PROPERTY_VIDEO.VIDEO_SEASON.toString(), videoAnalytics.season)
        }
        if (videoAnalytics.sport.isNotEmpty()){
            bundle.putString(PROPERTY_VIDEO.VIDEO_SPORT.toString(), videoAnalytics.sport)
        }
        if (videoAnalytics.competition.isNotEmpty()){
            bundle.putString(PROPERTY_VIDEO.VIDEO_COMPETITION.toString(), videoAnalytics.competition)
        }
        if (videoAnalytics.matchday.isNotEmpty()){
            bundle.putString(PROPERTY_VIDEO.VIDEO_MATCHDAY.toString(), videoAnalytics.matchday)
        }
        // For on-demand video the player's duration is used and is omitted when it is 0; for live
        // video the duration comes from videoAnalytics and is always written, even when it is 0.
        if (!videoAnalytics.isLive) {
            if (playerAnalytics.duration != 0L) {
                bundle.putString(
                    PROPERTY_VIDEO.VIDEO_DURATION.toString(),
                    playerAnalytics.duration.toString()
                )
            }
        } else {
            bundle.putString(PROPERTY_VIDEO.VIDEO_DURATION.toString(), "" + videoAnalytics.duration)
        }
        // The label is reused according to the action: for SEEK it is the previous time, for
        // CHANGE_RESOLUTION_AUTO it is the resolution; both matches ignore case.
        if (action.equals(CommonVideoInteractionValues.SEEK.toString(), ignoreCase = true)) {
            bundle.putString(PROPERTY_VIDEO.VIDEO_PREVIOUS_TIME.toString(), label)
        } else if (action.equals(
                CommonVideoInteractionValues.CHANGE_RESOLUTION_AUTO.toString(),
                ignoreCase = true
            )
        ) {
            bundle.putString(PROPERTY_VIDEO.VIDEO_RESOLUTION.toString(), label)
        }

        // The raw action string, not EVENT_NAME.VIDEO, is the Firebase event name here.
        setEvent(action, bundle)
    }

    fun sendVideoInteraction(
        action: String?,
        label: String?,
        videoAnalytics: VideoAnalytics,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics
    ) {
        val bundle = buildBundle(userAnalytics, appAnalytics)
        // A null label falls back to the same "id:name" form that sendVideoEvent uses as its
        // label; a non-null label is only sanitized.
        val videoName = label?.let { StringSanitizer.sanitize(it) }
            ?: (StringSanitizer.sanitize(videoAnalytics.id) + ":" + StringSanitizer.sanitize(StringSanitizer.normalize(videoAnalytics.name)))

        // The hierarchy is built under VIDEOS_NOMBRE with the sanitized, normalized video name,
        // and its fields are added to the common bundle.
        val hierarchyBundle = AnalyticsHierarchyBuilder(CommonScreenNames.VIDEOS_NOMBRE)
            .buildHierarchy(StringSanitizer.sanitize(StringSanitizer.normalize(videoAnalytics.name)))
            .addToBundle(bundle)

        hierarchyBundle.putString(PROPERTIES_FIREBASE.EVENT_CATEGORY.toString(), "Interaccion")
        hierarchyBundle.putString(PROPERTIES_FIREBASE.EVENT_ACTION.toString(), StringSanitizer.sanitize(action))
        hierarchyBundle.putString(PROPERTIES_FIREBASE.EVENT_LABEL.toString(), videoName)

        hierarchyBundle.putString(PROPERTY_VIDEO.VIDEO_ID.toString(), videoAnalytics.id)
        hierarchyBundle.putString(
            PROPERTY_VIDEO.VIDEO_NAME.toString(),
            StringSanitizer.sanitize(StringSanitizer.normalize(videoAnalytics.name))
        )

        setEvent(EVENT_NAME.INTERACTION.toString(), hierarchyBundle)
    }

    /**
     * Turns collection on or off in Firebase; the send methods here still build bundles and call
     * logEvent either way.
     */
    fun setEnabled(value: Boolean) {
        analytics.setAnalyticsCollectionEnabled(value)
    }

    /** The app-open event that marks the start of a visit. */
    fun sendStart() {
        // Uses Firebase's standard app-open event with no parameters: it does not increment
        // eventSequence, carries no user or session fields and is not echoed to the logger.
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null)
    }

    /**
     * Writes the purchase fields under literal keys, with amount sent as "price"; none of these
     * values are sanitized.
     */
    private fun putPurchaseParams(bundle: Bundle, purchase: PurchaseAnalytics): Bundle {
        bundle.putString("frequency", purchase.frequency)
        bundle.putString("productName", purchase.productName)
        bundle.putString("price", purchase.amount)
        bundle.putString("sport", purchase.sport)
        bundle.putString("team", purchase.team)
        bundle.putString("league", purchase.league)
        return bundle
    }

    fun logSubscription(
        action: String?, label: String?, userAnalytics: UserAnalytics, appAnalytics: AppAnalytics,
        analyticsHierarchy: AnalyticsHierarchy?, purchase: PurchaseAnalytics
    ) {
        // Unlike sendInteraction, the category comes from purchase.category, and only the screen
        // name is taken from the hierarchy, not its other fields.
        val bundle = putPurchaseParams(buildBundle(userAnalytics, appAnalytics), purchase)
        analyticsHierarchy?.let { bundle.putString(PROPERTIES_FIREBASE.SCREEN_NAME.toString(), StringSanitizer.sanitize(it.screenName)) }
        bundle.putString(PROPERTIES_FIREBASE.EVENT_CATEGORY.toString(), purchase.category)
        bundle.putString(PROPERTIES_FIREBASE.EVENT_ACTION.toString(), StringSanitizer.sanitize(action))
        bundle.putString(PROPERTIES_FIREBASE.EVENT_LABEL.toString(), StringSanitizer.sanitize(label))
        setEvent(EVENT_NAME.INTERACTION.toString(), bundle)
    }

    fun logPurchase(
        userAnalytics: UserAnalytics, purchase: PurchaseAnalytics, label: String?, analyticsHierarchy: AnalyticsHierarchy?
    ) {
        // Builds from putUserParams alone, so this event has no sequence number, timestamp,
        // language, app version, clientId or ticks; an empty or null label is omitted.
        val bundle = putPurchaseParams(putUserParams(Bundle(), userAnalytics), purchase)
        if (!label.isNullOrEmpty()) bundle.putString(PROPERTIES_FIREBASE.EVENT_LABEL.toString(), label)
        analyticsHierarchy?.let { bundle.putString(PROPERTIES_FIREBASE.SCREEN_NAME.toString(), StringSanitizer.sanitize(it.screenName)) }
        setEvent(EVENT_NAME.PURCHASE.toString(), bundle)
    }

    fun logPurchaseScreen(
        analyticsHierarchy: AnalyticsHierarchy, userAnalytics: UserAnalytics, appAnalytics: AppAnalytics, purchase: PurchaseAnalytics
    ) {
        // Combines the open-screen shape with purchase fields: the hierarchy goes over the common
        // block, the purchase keys go on top, and SCREEN_NAME is written last.
        val bundle = putPurchaseParams(analyticsHierarchy.addToBundle(buildBundle(userAnalytics, appAnalytics)), purchase)
        bundle.putString(PROPERTIES_FIREBASE.SCREEN_NAME.toString(), StringSanitizer.sanitize(analyticsHierarchy.screenName))
        setEvent(EVENT_NAME.OPEN_SCREEN.toString(), bundle)
    }
}
