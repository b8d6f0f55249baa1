/*
 * Builds string-keyed property maps for App Center Analytics events and sends them with
 * Analytics.trackEvent, echoing every key and value to ErrorLogger. Most track methods start from
 * buildBaseParams or buildPurchaseParams, which bump a shared sequence counter and layer user,
 * app-version and base fields into a fresh HashMap. Each track method then adds its own keys and
 * hands the map to sendEvent. State carried across calls is the sequence counter, the session set
 * through setSession and the cast/mirror flag read by trackVideoEvent. trackPurchase assembles its
 * map by hand, so it skips the counter and the app and base fields.
 */
package com.zenvivex.laligatv.telemetry

import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.microsoft.appcenter.analytics.Analytics
import analytics.AnalyticsSession
import analytics2.AppAnalytics
import analytics2.PlayerAnalytics
import analytics2.PurchaseAnalytics
import analytics2.UserAnalytics
import analytics2.VideoAnalytics
import app.util.booleanToInt
import app.util.currentTicks
import app.util.utcTimestamp
import utils.StringSanitizer
import logging.ErrorLogger

/**
 * clientId is fixed for the life of the instance and is written into each map that passes through
 * addAppVersionParams.
 */
class AppCenter(private val clientId: String) {

    /**
     * Incremented once per buildBaseParams or buildPurchaseParams call, before addBaseParams reads
     * it, so the first event after construction or resetEventSequence carries "1"; trackPurchase
     * never changes it.
     */
    private var eventSequence = 0
    /**
     * Holds the whole AnalyticsSession object; only its sessionId field goes into events, and null
     * means the SESSIONID key is left out.
     */
    private var sessionId: AnalyticsSession? = null
    /**
     * Read only by trackVideoEvent, which sends it through booleanToInt; it keeps its value until
     * setCastOrMirrorScreen is called again.
     */
    private var castOrMirrorScreen = false


    /**  Añade a la siguiente lista de eventos los valores base
     *  EVENT_TIME      =>  Fecha de evento
     *  EVENT_SEQUENCE  =>  Número de evento
     *  LANGUAGE        =>  Idioma
     * @param eventProperties =>    Propiedades del evento
     * @return MutableMap<String, String?>
     */
    fun addBaseParams(
            eventProperties: MutableMap<String, String?>,
            appAnalytics: AppAnalytics
    ): MutableMap<String, String?> {

        // Mutates and returns the same map; the sequence written here is the counter value already
        // advanced by the calling builder, so calling this method alone repeats the last number.
        eventProperties.put(PROPERTY_NAMES_APPCENTER.EVENT_TIME.toString(), utcTimestamp())
        eventProperties.put(PROPERTY_NAMES_APPCENTER.EVENT_SEQUENCE.toString(), eventSequence.toString())
        eventProperties.put(PROPERTY_NAMES_APPCENTER.LANGUAGE.toString(), appAnalytics.language)

        return eventProperties
    }

    /**  Añade a la siguiente lista de eventos propiedades relacionadas con las subscripciones
     * @param eventProperties => Propiedades del evento
     * @return MutableMap<String, String?>
     */
    fun addPurchaseParams(
            eventProperties: MutableMap<String, String?>, purchaseEvents: PurchaseAnalytics
    ): MutableMap<String, String?> {

        // Only non-empty fields are added, so an empty string means the key is absent rather than
        // sent empty; for example, frequency "" and productName "Premium" add only the product
        // key.
        if (purchaseEvents.frequency.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.FREQUENCY.toString(), purchaseEvents.frequency)
        if (purchaseEvents.productName.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.PRODUCT_NAME.toString(), purchaseEvents.productName)
        if (purchaseEvents.amount.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.PRICE.toString(), purchaseEvents.amount)

        if (purchaseEvents.sport.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.SPORT.toString(), purchaseEvents.sport)
        if (purchaseEvents.team.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.TEAM.toString(), purchaseEvents.team)
        if (purchaseEvents.league.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.LEAGUE.toString(), purchaseEvents.league)

        return eventProperties
    }

    /**  Añade a la siguiente lista de eventos propiedades relacionadas con la app
     * @param eventProperties => Lista de eventos necesarios en los eventos
     * @return MutableMap<String, String?>
     */
    fun addAppVersionParams(eventProperties: MutableMap<String, String?>, appAnalytics: AppAnalytics): MutableMap<String, String?> {

        // The version is rendered as name plus code in parentheses, e.g. versionName "3.2.1" and
        // versionCode 45 give "3.2.1 (45)".
        eventProperties.put(PROPERTY_NAMES_APPCENTER.APP_VERSION.toString(), appAnalytics.versionName + " (" + appAnalytics.versionCode + ")")
        eventProperties.put(PROPERTY_NAMES_APPCENTER.CLIENT_ID.toString(), clientId)
        eventProperties.put(PROPERTY_NAMES_APPCENTER.TICKS.toString(), currentTicks())

        return eventProperties
    }

    /**  Añade a la siguiente lista de eventos propiedades relacionadas con el usuario
     * @param eventProperties =>  Lista de eventos necesarios en los eventos
     * @return MutableMap<String, String?>
     */
    fun addUserParams(eventProperties: MutableMap<String, String?>, userAnalytics: UserAnalytics): MutableMap<String, String?> {
        // A registered user writes userId under both USER_ID and REGISTERED_USER_ID. A guest
        // reuses guestId as USER_ID, so USER_ID and GUEST_ID are written on both branches, while
        // REGISTERED_USER_ID appears only for registered users.
        if (userAnalytics.isRegistered) {
            eventProperties.put(PROPERTY_NAMES_APPCENTER.GUEST_ID.toString(), userAnalytics.guestId)
            eventProperties.put(PROPERTY_NAMES_APPCENTER.USER_ID.toString(), userAnalytics.userId)
            eventProperties.put(PROPERTY_NAMES_APPCENTER.REGISTERED_USER_ID.toString(), userAnalytics.userId)
            eventProperties.put(PROPERTY_NAMES_APPCENTER.USER_TYPE.toString(), "Registered")
        } else {
            eventProperties.put(PROPERTY_NAMES_APPCENTER.GUEST_ID.toString(), userAnalytics.guestId)
            eventProperties.put(PROPERTY_NAMES_APPCENTER.USER_ID.toString(), userAnalytics.guestId)
            eventProperties.put(PROPERTY_NAMES_APPCENTER.USER_TYPE.toString(), "Guest")
        }

        // sessionId is a mutable property, so the compiler cannot smart-cast it after the null
        // check, hence the !!; with no session set, no session key is written.
        if (sessionId != null) {
            eventProperties.put(PROPERTY_NAMES_APPCENTER.SESSIONID.toString(), sessionId!!.sessionId)
        }

        return eventProperties
    }

    /** Construye los parámetros base
     * @return MutableMap<String, String?>
     */
    fun buildBaseParams(
            userAnalytics: UserAnalytics, appAnalytics: AppAnalytics
    ): MutableMap<String, String?> {
        // Incrementing before the map is built is what makes sequence numbers start at 1 rather
        // than 0.
        eventSequence++


        var eventProperties: MutableMap<String, String?> = HashMap()
        // Each add step returns the same map it was given. The key sets of the user, version and
        // base steps do not overlap, so the order only matters if a later step reuses an earlier
        // key, which would then be overwritten.
        eventProperties = addUserParams(eventProperties, userAnalytics)
        eventProperties = addAppVersionParams(eventProperties, appAnalytics)
        return addBaseParams(eventProperties, appAnalytics)

    }

    /** Construye los parámetros para una compra
     * @return MutableMap<String, String?>
     */
    fun buildPurchaseParams(
            userAnalytics: UserAnalytics,
            appAnalytics: AppAnalytics,
            purchaseEvents: PurchaseAnalytics
    ): MutableMap<String, String?> {

        // Same counter bump and layering as buildBaseParams, with the non-empty purchase fields
        // inserted before the base fields.
        eventSequence++

        var eventProperties: MutableMap<String, String?> = HashMap()

        eventProperties = addUserParams(eventProperties, userAnalytics)
        eventProperties = addAppVersionParams(eventProperties, appAnalytics)
        eventProperties = addPurchaseParams(eventProperties, purchaseEvents)
        return addBaseParams(eventProperties, appAnalytics)

    }

    /**
     * Resetea la secuencia de eventos
     * @return Unit
     */
    fun resetEventSequence() {
        // After this, the next map built by either builder is numbered 1.
        eventSequence = 0
    }

    /** Manda un evento
     * @param eventName =>  Nombre del evento
     * @param eventProperties =>  Propiedades del evento
     * @return Unit
     */
    fun sendEvent(eventName: String, eventProperties: Map<String, String?>) {

        // The event is tracked before it is logged. eventProperties[key] is the same value as
        // entry.value, and a null value logs as the text "null".
        Analytics.trackEvent(eventName, eventProperties)
        ErrorLogger.log("---------- APPCENTER -----------")
        ErrorLogger.log("setEvent: " + eventName)
        // For a HashMap, iteration order is unspecified, so logged lines do not follow insertion
        // order.
        for (entry in eventProperties.entries) {
            val key = entry.key
            ErrorLogger.log(key + " = " + eventProperties[key].toString())
        }
    }

    /**  Envia el evento de interaccion
     * @param action => Acción de interacción del evento
     * @param label =>  Label del evento
     * @return Unit
     */
    fun trackInteraction(
            action: String?,
            label: String?,
            userAnalytics: UserAnalytics,
            appAnalytics: AppAnalytics
    ) {

        val eventProperties = buildBaseParams(userAnalytics, appAnalytics)
        // The action is passed to sanitize even when it is null, whereas the label below is added
        // only when non-null.
        eventProperties.put(PROPERTIES_APPCENTER.EVENT_ACTION.toString(), StringSanitizer.sanitize(action))

        if (label != null) {
            eventProperties.put(PROPERTIES_APPCENTER.EVENT_LABEL.toString(), StringSanitizer.sanitize(label))
        }

        // Comparison is case-insensitive (ignoreCase = true). On a match, the label is also stored
        // under the user-country key, and sanitize is called on it even if the label is null.
        if (action != null &&
                action.equals(CommonInteractionValues.REGISTRAR_PAIS.toString(), true)
        ) {
            eventProperties.put(PROPERTIES_APPCENTER.PAIS_RESIDENCIA.toString(), StringSanitizer.sanitize(label))
        }

        sendEvent(EVENT_NAME.INTERACTION.toString(), eventProperties)
    }

    /** Envia el evento de interaccion con las propiedades de la subscripcion */
    fun trackContentInteraction(action: String?, label: String?, userAnalytics: UserAnalytics, appAnalytics: AppAnalytics, analyticsHierarchy: AnalyticsHierarchy?, purchaseEvents: PurchaseAnalytics) {

        // Uses the purchase builder, so non-empty subscription fields ride along with this
        // interaction; label, screen name and action are normalized before being sanitized.
        val eventProperties = buildPurchaseParams(userAnalytics, appAnalytics, purchaseEvents)
        eventProperties.put(SUBSCRIPTIONS_EVENTS.CONTENT_LABEL.toString(), StringSanitizer.sanitize(StringSanitizer.normalize(label)))
        // When analyticsHierarchy is null, the safe call yields null and toString() turns it into
        // the text "null", which is then normalized and sanitized like a real screen name.
        eventProperties.put(SUBSCRIPTIONS_EVENTS.CONTENT_SCREEN_NAME.toString(), StringSanitizer.sanitize(StringSanitizer.normalize(analyticsHierarchy?.screenName.toString())))
        eventProperties.put(SUBSCRIPTIONS_EVENTS.CONTENT_ACTION.toString(), StringSanitizer.sanitize(StringSanitizer.normalize(action)))
        // The category is stored raw, without normalize or sanitize.
        eventProperties.put(SUBSCRIPTIONS_EVENTS.CONTENT_CATEGOY.toString(), purchaseEvents.category)
        sendEvent(EVENT_NAME.INTERACTION.toString(), eventProperties)

    }

    /** Manda un purchase para un evento de compra
     * @param label =>  Label del evento
     * @param analyticsHierarchy =>  Información de padres de la pantalla
     * @return Unit
     */
    fun trackPurchase(
            userAnalytics: UserAnalytics,
            purchaseEvents: PurchaseAnalytics,
            label: String?,
            analyticsHierarchy: AnalyticsHierarchy?
    ) {

        // Built by hand: only user and session fields are added, with no sequence, time, language,
        // version, client id or ticks; the return value of addUserParams is unused because it
        // mutates this same map.
        val eventProperties = HashMap<String, String?>()
        addUserParams(eventProperties, userAnalytics)

        // Unlike addPurchaseParams, frequency, product and price are written even when empty; only
        // sport, team and league are skipped when empty.
        eventProperties.put(SUBSCRIPTIONS_EVENTS.FREQUENCY.toString(), purchaseEvents.frequency)
        eventProperties.put(SUBSCRIPTIONS_EVENTS.PRODUCT_NAME.toString(), purchaseEvents.productName)
        eventProperties.put(SUBSCRIPTIONS_EVENTS.PRICE.toString(), purchaseEvents.amount)
        if (purchaseEvents.sport.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.SPORT.toString(), purchaseEvents.sport)
        if (purchaseEvents.team.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.TEAM.toString(), purchaseEvents.team)
        if (purchaseEvents.league.length > 0)
            eventProperties.put(SUBSCRIPTIONS_EVENTS.LEAGUE.toString(), purchaseEvents.league)

        // The label is stored unsanitized and only when non-empty, while the screen name below is
        // sanitized.
        if (label != null && !label.isEmpty())
            eventProperties.put(PROPERTIES_APPCENTER.EVENT_LABEL.toString(), label)

        if (analyticsHierarchy != null)
            eventProperties.put(PROPERTIES_APPCENTER.SCREEN_NAME.toString(), StringSanitizer.sanitize(analyticsHierarchy.screenName))

        sendEvent(EVENT_NAME.PURCHASE.toString(), eventProperties)
    }

    /** Manda un evento de cambio de pantalla
     * @param analyticsHierarchy =>  Pantalla a la que se cambia
     * @return Unit
     */
    fun trackOpenScreen(analyticsHierarchy: AnalyticsHierarchy, userAnalytics: UserAnalytics, appAnalytics: AppAnalytics) {

        // The screen name is the only key added on top of the base maps.
        val eventProperties = buildBaseParams(userAnalytics, appAnalytics)
        eventProperties.put(PROPERTIES_APPCENTER.SCREEN_NAME.toString(), StringSanitizer.sanitize(analyticsHierarchy.screenName))

        sendEvent(EVENT_NAME.OPEN_SCREEN.toString(), eventProperties)
    }

    /** Manda un evento de cambio de pantalla con evento de compra
     * @param analyticsHierarchy =>  Pantalla a la que se cambia
     * @return Unit
     */
    fun trackOpenScreenWithPurchase(
            analyticsHierarchy: AnalyticsHierarchy,
            userAnalytics: UserAnalytics,
            appAnalytics: AppAnalytics,
            purchaseEvents: PurchaseAnalytics
    ) {

        // Sends the same event name as trackOpenScreen but with the subscription fields and an
        // advanced counter from buildPurchaseParams.
        val eventProperties = buildPurchaseParams(userAnalytics, appAnalytics, purchaseEvents)
        eventProperties.put(PROPERTIES_APPCENTER.SCREEN_NAME.toString(), StringSanitizer.sanitize(analyticsHierarchy.screenName))

        sendEvent(EVENT_NAME.OPEN_SCREEN.toString(), eventProperties)
    }

    /**
     * Passing null removes the session key from later events; maps already built keep whatever
     * session id they were given.
     */
    fun setSession(sessionId: AnalyticsSession?) {
        this.sessionId = sessionId
    }

    /**
     * Only toggles the App Center Analytics SDK; sendEvent still calls trackEvent and still writes
     * to ErrorLogger whatever this is set to.
     */
    fun setEnabled(value: Boolean) {
        Analytics.setEnabled(value)
    }

    fun setCastOrMirrorScreen(value: Boolean) {
        castOrMirrorScreen = value
    }

    /** Manda un evento de video
     * @param videoEvent =>  Tipo de evento a enviar
     * @return Unit
     */
    fun trackVideoEvent(

            videoEvent: String?,
            videoAnalytics: VideoAnalytics,
            playerAnalytics: PlayerAnalytics,
            userAnalytics: UserAnalytics,
            appAnalytics: AppAnalytics
    ) {

        // videoEvent, the player name and quality are stored as given, while the video name is
        // normalized then sanitized.
        val eventProperties = buildBaseParams(userAnalytics, appAnalytics)
        eventProperties.put(VIDEO_EVENTS.VIDEO_ACTION.toString(), videoEvent)
        eventProperties.put(VIDEO_EVENTS.VIDEO_ID.toString(), videoAnalytics.id)
        eventProperties.put(VIDEO_EVENTS.VIDEO_NAME.toString(), StringSanitizer.sanitize(StringSanitizer.normalize(videoAnalytics.name)))
        eventProperties.put(VIDEO_EVENTS.VIDEO_PLAYER.toString(), playerAnalytics.player)
        eventProperties.put(VIDEO_EVENTS.VIDEO_CURRENT_TIME.toString(), playerAnalytics.currentTime.toString())
        // On-demand video reports the player's duration, and live video reports the duration from
        // the video metadata; both are turned into strings by concatenation with "".
        if (!videoAnalytics.isLive) {
            eventProperties.put(VIDEO_EVENTS.VIDEO_DURATION.toString(), "" + playerAnalytics.duration)
        } else {
            eventProperties.put(VIDEO_EVENTS.VIDEO_DURATION.toString(), "" + videoAnalytics.duration)
        }
        // The live flag and the cast/mirror flag are sent as the string form of booleanToInt, not
        // as "true" or "false".
        eventProperties.put(VIDEO_EVENTS.VIDEO_IS_LIVE.toString(), "" + videoAnalytics.isLive.booleanToInt())
        eventProperties.put(VIDEO_EVENTS.VIDEO_QUALITY.toString(), playerAnalytics.quality)
        eventProperties.put(VIDEO_EVENTS.VIDEO_CAST_OR_MIRROR_SCREEN.toString(), castOrMirrorScreen.booleanToInt().toString())

        sendEvent(EVENT_NAME.VIDEO.toString(), eventProperties)
    }

    /** Envia el evento de interaccon de video
     * @param action => Acción de interacción del evento
     * @param label =>  Label del evento
     * @return Unit
     */
    fun trackVideoInteraction(
            action: String?,
            label: String?,
            videoAnalytics: VideoAnalytics,
            userAnalytics: UserAnalytics,
            appAnalytics: AppAnalytics
    ) {

        val eventProperties = buildBaseParams(userAnalytics, appAnalytics)
        eventProperties.put(PROPERTIES_APPCENTER.EVENT_ACTION.toString(), StringSanitizer.sanitize(action))

        if (label != null) {
            eventProperties.put(PROPERTIES_APPCENTER.EVENT_LABEL.toString(), StringSanitizer.sanitize(label))
        }

        // PROPERTY_NAMES_APPCENTER.VIDEO_ID has the same string as VIDEO_EVENTS.VIDEO_ID, so this
        // interaction uses the same video-id key as trackVideoEvent.
        eventProperties.put(PROPERTY_NAMES_APPCENTER.VIDEO_ID.toString(), videoAnalytics.id)
        eventProperties.put(VIDEO_EVENTS.VIDEO_NAME.toString(), StringSanitizer.sanitize(StringSanitizer.normalize(videoAnalytics.name)))
        sendEvent(EVENT_NAME.INTERACTION.toString(), eventProperties)
    }

    /**
     * These enums override toString to return the key sent to App Center, and that override is how
     * every map key and event name in this class is produced; editing a string changes the
     * reported key.
     */
    enum class VIDEO_EVENTS private constructor(private val videoEvent: String) {

        VIDEO_ID("Mdp.VideoId"),
        VIDEO_ACTION("Mdp.VideoAction"),
        VIDEO_NAME("Mdp.VideoName"),
        VIDEO_IS_LIVE("Mdp.VideoIsLive"),
        VIDEO_PLAYER("Mdp.VideoPlayer"),
        VIDEO_DURATION("Mdp.VideoDuration"),
        VIDEO_QUALITY("Mdp.VideoQuality"),
        VIDEO_CAST_OR_MIRROR_SCREEN("Mdp.VideoCastOrMirrorScreen"),
        VIDEO_CURRENT_TIME("Mdp.VideoCurrentTime");

        override fun toString(): String {
            return videoEvent
        }
    }

    /**
     * Keys for the user, app-version, base and session fields, plus the video id used by
     * trackVideoInteraction.
     */
    enum class PROPERTY_NAMES_APPCENTER private constructor(private val propertyName: String) {

        USER_ID("Mdp.UserId"),
        USER_TYPE("Mdp.UserType"),
        GUEST_ID("Mdp.GuestId"),
        REGISTERED_USER_ID("Mdp.RegisteredUserId"),
        CLIENT_ID("Mdp.ClientId"),
        APP_VERSION("Mdp.AppVersion"),
        EVENT_TIME("Mdp.EventTime"),
        TICKS("Mdp.Ticks"),
        EVENT_SEQUENCE("Mdp.EventSequence"),
        LANGUAGE("Mdp.Language"),
        VIDEO_ID("Mdp.VideoId"),
        SESSIONID("Mdp.SessionId"),
        COUNTRY("Mdp.Country");

        override fun toString(): String {
            return propertyName
        }
    }

    /**
     * Event names passed as the first argument of Analytics.trackEvent through sendEvent.
     */
    enum class EVENT_NAME private constructor(private val eventName: String) {

        OPEN_SCREEN("Mdp.Apps.Android.ScreenView"),
        INTERACTION("Mdp.Apps.Android.Interaction"),
        VIDEO("Mdp.Apps.Android.Video"),
        PURCHASE("Mdp.Apps.Android.Subscription"),
        IN_APP("in_app");

        override fun toString(): String {
            return eventName
        }
    }

    /**
     * Subscription and content keys use "custom." and "content." prefixes rather than the "Mdp."
     * prefix used by the other enums.
     */
    enum class SUBSCRIPTIONS_EVENTS private constructor(private val propertyName: String) {

        PRODUCT_NAME("custom.product"),
        FREQUENCY("custom.Frequency"),
        PRICE("custom.price"),
        SPORT("custom.sport"),
        LEAGUE("custom.league"),
        TEAM("custom.team"),
        CONTENT_SCREEN_NAME("content.screenName"),
        CONTENT_CATEGOY("content.category"),
        CONTENT_LABEL("content.label"),
        CONTENT_ACTION("content.action");


        override fun toString(): String {
            return propertyName
        }
    }

    /**
     * Screen, label, action and user-country keys added by the individual track methods rather
     * than by the builders.
     */
    enum class PROPERTIES_APPCENTER private constructor(private val propertyName: String) {

        SCREEN_NAME("Mdp.ScreenName"),
        EVENT_LABEL("Mdp.Label"),
        EVENT_ACTION("Mdp.Action"),
        PAIS_RESIDENCIA("Mdp.UserCountry");

        override fun toString(): String {
            return propertyName
        }
    }
}
