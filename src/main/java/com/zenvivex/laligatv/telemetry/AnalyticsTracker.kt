/*
 * Sends each app, video, purchase and consent event to several analytics backends that the tracker
 * builds and owns as fields; each public method picks which backends get the event. Tealium calls
 * always carry a fresh UTC timestamp and a category text chosen by the calling method. Some
 * tracking methods first run ensureSession, which reuses or replaces the session kept in
 * SessionStore and hands its id to Firebase and AppCenter. The Youbora wrapper follows its own
 * lifecycle: it is replaced in initPlugin, then fed player, user, video and screen data, and
 * finally stopped, resumed or released. The suspend methods forward to AnalyticsPublic and must be
 * called from a coroutine.
 */
package com.zenvivex.laligatv.telemetry

import analytics.AnalyticsSession
import analytics.AppsFlyerTracker
import analytics.PumpjackAnalytics
import analytics.TealiumTracker
import analytics2.AppAnalytics
import analytics2.CompleteVideoAnalytics
import analytics2.ConsentAnalytics
import analytics2.PlayerAnalytics
import analytics2.PurchaseAnalytics
import analytics2.PurchaseEventAnalytics
import analytics2.UserAnalytics
import analytics2.VideoAnalytics
import app.util.utcTimestamp
import session.SessionStore
import youbora.YouboraWrapper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.media3.exoplayer.ExoPlayer

import com.zenvivex.laligatv.telemetry.analyticspublic.AnalyticsPublic
import com.zenvivex.laligatv.telemetry.enums.tealium.TealiumCategoriesEnum
import com.npaw.NpawPluginProvider

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.AnalyticsPublicApi

/**
 * The tracker keeps the given Context for its whole lifetime. It passes it to Firebase,
 * FacebookTracker, Pumpjack and SessionStore at construction, and to Youbora in attachPlayer.
 */
@SuppressLint("StaticFieldLeak")
class AnalyticsTracker(
    private val context: Context,
    private val clientId: String,
    private val youboraKey: String,
    private val tenantId: String,
    pumpjackKey: String,
    pumpjackHost: String,
    analyticsPublicApi: AnalyticsPublicApi,
    instanceTealium: String
) {
    /**
     * Set only by ensureSession. Calling updateSessionId or startSession before ensureSession has
     * run reads it uninitialised and throws.
     */
    lateinit var sessionId: AnalyticsSession
    /**
     * Holds the last value given to setTrackingEnabled.
     */
    var enabled = false
    private val analyticsPublic = AnalyticsPublic(analyticsPublicApi)
    private var firebase = Firebase(context, clientId)
    private var appCenter = AppCenter(clientId)
    private val eventCache = FacebookTracker(context, clientId)
    private var krux = Krux(clientId)
    private val eventLogger = AppsFlyerTracker()
    private val pumpjack = PumpjackAnalytics(context, pumpjackKey, pumpjackHost)
    /**
     * Built from the provider's current instance at construction; initPlugin replaces it with a
     * configured wrapper.
     */
    private var youbora =
        YouboraWrapper(NpawPluginProvider.getInstance())
    private var tealium = TealiumTracker(instanceTealium, clientId, tenantId)
    /**
     * Opened once at construction; ensureSession reads the stored session from it on every call.
     */
    private val sessionStore = SessionStore.init(context)


    fun trackAction(
        action: String?,
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        label: String? = null,
        analyticsHierarchy: AnalyticsHierarchy?=null,
        destination: String?=null
    ) {
        // Runs before any backend call so Firebase and AppCenter already carry the current session
        // id when the interaction arrives.
        ensureSession(userAnalytic.guestId)
        firebase.sendInteraction(action, label, analyticsHierarchy, userAnalytic, appAnalytics)
        appCenter.trackInteraction(action, label, userAnalytic, appAnalytics)
        // Only Pumpjack receives the destination; the other backends get the action and label
        // without it.
        pumpjack.trackInteraction(
            action,
            label,
            analyticsHierarchy,
            userAnalytic,destination
        )
        tealium.trackLink(
            action,
            userAnalytic,
            appAnalytics,
            label,
            analyticsHierarchy,
            utcTimestamp(),
            TealiumCategoriesEnum.INTERACTION.text
        )
    }

    /**
     * Reaches Firebase, AppCenter and Tealium only, and does not refresh the session first.
     */
    fun trackPurchase(
        action: String?,
        label: String?,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics,
        analyticsHierarchy: AnalyticsHierarchy?,
        purchaseEvents: PurchaseAnalytics
    ) {
        firebase.logSubscription(action, label, userAnalytics, appAnalytics, analyticsHierarchy, purchaseEvents)
        appCenter.trackContentInteraction(action, label, userAnalytics, appAnalytics, analyticsHierarchy, purchaseEvents)
        tealium.trackLink(
            action,
            userAnalytics,
            appAnalytics,
            label,
            analyticsHierarchy,
            utcTimestamp(),
            TealiumCategoriesEnum.SUBSCRIPTION.text,
            purchaseEvents
        )
    }

    fun setLanguage(language: String) {
        youbora.setLanguage(language)
    }

    /**
     * Attaches to whatever wrapper youbora holds now, so a call made before initPlugin goes to the
     * wrapper that initPlugin later replaces.
     */
    fun attachPlayer(exoPlayer: ExoPlayer) {
        youbora.attachPlayer(context, exoPlayer)
    }

    fun trackPurchaseEvent(
        event: String,
        purchaseAnalytics: PurchaseAnalytics,
        userAnalytic: UserAnalytics,
        label: String?,
        analyticsHierarchy: AnalyticsHierarchy?,
        appAnalytics: AppAnalytics
    ) {
        // The same event name goes to both eventLogger and eventCache, then to AppCenter, Firebase
        // and Tealium under the PURCHASE category.
        eventLogger.trackPurchase(event, purchaseAnalytics, userAnalytic)
        eventCache.logEvent(event, userAnalytic)
        appCenter.trackPurchase(userAnalytic, purchaseAnalytics, label, analyticsHierarchy)
        firebase.logPurchase(userAnalytic, purchaseAnalytics, label, analyticsHierarchy)
        tealium.trackLink(
            event,
            userAnalytic,
            appAnalytics,
            label,
            analyticsHierarchy,
            utcTimestamp(),
            TealiumCategoriesEnum.PURCHASE.text
        )
    }

    /**
     * Unlike trackEventBasic, also logs the event through eventCache.
     */
    fun trackEvent(event: String, userAnalytic: UserAnalytics) {
        eventLogger.trackEvent(event, userAnalytic)
        eventCache.logEvent(event, userAnalytic)
    }

    fun trackSignUp(
        action: String,
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        label: String = "",
        analyticsHierarchy: AnalyticsHierarchy?=null
    ) {
        firebase.sendSignup(action, label, userAnalytic, appAnalytics)
        // Pumpjack receives only the label, not the action or user data.
        pumpjack.trackHomeSubmitted(label)
        tealium.trackLink(
            action,
            userAnalytic,
            appAnalytics,
            label,
            analyticsHierarchy,
            utcTimestamp(),
            TealiumCategoriesEnum.SIGNUP.text
        )
    }

    fun trackScreen(
        analyticsHierarchy: AnalyticsHierarchy,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics,
        label: String? = null
    ) {
        // Refreshes the session before the screen name reaches Youbora and the other backends.
        ensureSession(userAnalytics.guestId)
        youbora.setScreen(analyticsHierarchy.screenName)
        firebase.sendOpenScreen(analyticsHierarchy, userAnalytics, appAnalytics)
        appCenter.trackOpenScreen(analyticsHierarchy, userAnalytics, appAnalytics)
        krux.trackScreen(analyticsHierarchy, userAnalytics)
        pumpjack.trackView(analyticsHierarchy, label)
        tealium.trackScreenView(
            analyticsHierarchy,
            userAnalytics,
            appAnalytics,
            utcTimestamp()
        )
    }

    fun trackPurchaseScreen(
        analyticsHierarchy: AnalyticsHierarchy,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics,
        purchaseAnalytics: PurchaseAnalytics,
        label: String? = null
    ) {
        firebase.sendOpenScreen(analyticsHierarchy, userAnalytics, appAnalytics)
        appCenter.trackOpenScreenWithPurchase(analyticsHierarchy, userAnalytics, appAnalytics, purchaseAnalytics)
        firebase.logPurchaseScreen(analyticsHierarchy, userAnalytics, appAnalytics, purchaseAnalytics)
        appCenter.trackOpenScreenWithPurchase(analyticsHierarchy, userAnalytics, appAnalytics, purchaseAnalytics)
        tealium.trackScreenView(
            analyticsHierarchy,
            userAnalytics,
            appAnalytics,
            utcTimestamp(),
            purchaseAnalytics
        )
    }

    /**
     * Pushes the current sessionId to Firebase and AppCenter; both ensureSession branches and
     * startSession rely on it.
     */
    @VisibleForTesting
    fun updateSessionId() {
        firebase.setSessionId(sessionId)
        appCenter.setSession(sessionId)
    }

    fun setUserProperty(property: String, value: String) {
        firebase.setUserProperty(property, value)
    }

    /**
     * Firebase gets the event and play time as separate values, while AppCenter gets them joined:
     * event "progress" with play time "30" becomes "progress:30".
     */
    fun trackVideoProgress(
        videoEvent: String,
        videoAnalytics: VideoAnalytics,
        playerAnalytics: PlayerAnalytics,
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        playTime: String
    ) {
        ensureSession(userAnalytic.guestId)
        firebase.sendVideoEvent(
            videoEvent, playTime, videoAnalytics, playerAnalytics, userAnalytic, appAnalytics
        )
        appCenter.trackVideoEvent(
            "$videoEvent:$playTime", videoAnalytics, playerAnalytics, userAnalytic, appAnalytics
        )
    }

    fun trackVideoEvent(
        videoEvent: String?,
        videoAnalytics: VideoAnalytics,
        playerAnalytics: PlayerAnalytics,
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        label: String,
        analyticsHierarchy: AnalyticsHierarchy?
    ) {
        // The session is refreshed before the non-null check below. A null videoEvent therefore
        // still updates the session, then throws before any backend receives the event.
        ensureSession(userAnalytic.guestId)
        firebase.sendVideoEvent(
            videoEvent!!,
            label,
            videoAnalytics,
            playerAnalytics,
            userAnalytic,
            appAnalytics
        )
        // After the !! above, the compiler treats videoEvent as non-null for the rest of the
        // method.
        appCenter.trackVideoEvent(
            videoEvent,
            videoAnalytics,
            playerAnalytics,
            userAnalytic,
            appAnalytics
        )
        // Youbora is only told that a video event happened; it gets none of the event data.
        youbora.onVideoEvent()
        tealium.trackVideo(
            videoEvent,
            videoAnalytics,
            playerAnalytics,
            userAnalytic,
            appAnalytics,
            label,
            utcTimestamp(),
            analyticsHierarchy
        )
    }

    fun trackVideo(
        action: String?,
        videoAnalytics: VideoAnalytics,
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        label: String?,
        analyticsHierarchy: AnalyticsHierarchy?
    ) {
        ensureSession(userAnalytic.guestId)
        firebase.sendVideoInteraction(
            action,
            label,
            videoAnalytics,
            userAnalytic,
            appAnalytics
        )
        appCenter.trackVideoInteraction(
            action,
            label,
            videoAnalytics,
            userAnalytic,
            appAnalytics
        )
        tealium.trackLink(
            action,
            userAnalytic,
            appAnalytics,
            label,
            analyticsHierarchy,
            utcTimestamp(),
            TealiumCategoriesEnum.VIDEO.text
        )
    }

    fun initPlugin(
        activity: Activity,
        appAnalytics: AppAnalytics,
        appName: String,
        expectedPreRolls: ArrayList<Int>
    ) {
        // The provider must be initialised with the Youbora key before getInstance is called again
        // below.
        NpawPluginProvider.initialize(
            youboraKey,
            activity
        )
        youbora = YouboraWrapper(NpawPluginProvider.getInstance())
        // The safe calls mean none of the custom dimensions are set if the plugin or its options
        // are null; init still runs. Dimension 8 carries clientId and 10 carries tenantId.
        youbora.plugin?.analyticsOptions?.setContentCustomDimension7("No incrustado")
        youbora.plugin?.analyticsOptions?.setContentCustomDimension8(clientId)
        youbora.plugin?.analyticsOptions?.setContentCustomDimension10(tenantId)
        youbora.init(appAnalytics, appName, expectedPreRolls)
    }

    fun setUserInfo(
        user: UserAnalytics,
        purchasedSubscriptions: Boolean,
        tenantName: String
    ) {
        youbora.setUserInfo(user, purchasedSubscriptions, tenantName)
    }

    fun setVideoInfo(video: CompleteVideoAnalytics) {
        youbora.setVideoInfo(video)
    }

    fun setVideoUri(uri: String) {
        youbora.setVideoUri(uri)
    }

    // Reuses the stored session while it has not expired, otherwise starts a new one.
    @VisibleForTesting
    fun ensureSession(guestId: String) {
        // A stored session for which verifySessionTimeout returns true is treated the same as
        // having none: a new session is created and the backend sequences are reset.
        val currentSession = sessionStore.getSession()
        if (currentSession == null) {
            sessionId = createSession(guestId)
            startSession()
        } else if (!currentSession.verifySessionTimeout()) {
            sessionId = currentSession
            updateSessionId()
        } else {
            sessionId = createSession(guestId)
            startSession()
        }
        // Runs on every path, so the store is handed the session chosen by whichever branch ran.
        sessionId.reloadSession(sessionStore)
    }

    fun startKrux() {
        krux.requestConsent()
    }

    fun stopPlugin() {
        youbora.stop()
    }

    fun resumePlugin() {
        youbora.resume()
    }

    /**
     * Returns a new AnalyticsSession on every call without looking at the store.
     */
    fun createSession(guestId: String): AnalyticsSession {
        return AnalyticsSession(guestId)
    }


    fun sendFirebaseStart() {
        firebase.sendStart()
    }

    /**
     * Resets the Firebase and AppCenter sequences before sending the new id, so the new session
     * starts with reset counters.
     */
    @VisibleForTesting()
    fun startSession() {
        firebase.resetSequence()
        appCenter.resetEventSequence()
        updateSessionId()
    }

    fun release() {
        youbora.release()
    }

    /**
     * Creates a new session for the guest and hands it to reloadSession, as ensureSession does. It
     * leaves sessionId and the backend sequences as they were.
     */
    fun saveSession(guestId: String) {
        createSession(guestId).reloadSession(sessionStore)
    }

    fun setConsents(consents: List<ConsentAnalytics>) {
        krux.sendConsents(consents)
    }

    fun trackKruxEvent(
        action: String,
        label: String,
        userAnalytics: UserAnalytics
    ) {
        krux.sendInteraction(action, label, userAnalytics)
    }

    /**
     * Suspends until AnalyticsPublic finishes sending.
     */
    suspend fun sendUserAnalytics(userAnalytic: UserAnalytics) {
        analyticsPublic.sendUserAnalytics(userAnalytic)
    }

    suspend fun sendVideoAnalytics(
        userAnalytic: UserAnalytics,
        videoAnalytics: VideoAnalytics,
        isTV: Boolean = false
    ) {
        // AnalyticsPublic takes the video data before the user data, the reverse of this method's
        // parameter order.
        analyticsPublic.sendVideoAnalytics(videoAnalytics, userAnalytic, isTV)
    }

    suspend fun sendVideoStartAnalytics(
        userAnalytic: UserAnalytics,
        videoAnalytics: VideoAnalytics,
        isTV: Boolean
    ) {
        analyticsPublic.sendVideoStartAnalytics(videoAnalytics, userAnalytic, isTV)
    }

    /**
     * Sends only to eventLogger, skipping the eventCache logging that trackEvent also does.
     */
    fun trackEventBasic(
        event: String,
        userAnalytic: UserAnalytics
    ) {
        eventLogger.trackEvent(event, userAnalytic)
    }

    /**
     * Only AppCenter and Firebase receive the flag; the other backends are not told.
     */
    fun setTrackingEnabled(value: Boolean) {
        appCenter.setEnabled(value)
        firebase.setEnabled(value)
        enabled = value
    }

    /**
     * Unlike trackAction, this does not refresh the session. It uses Firebase's sendEvent, and
     * Pumpjack gets no destination.
     */
    fun trackInteraction(
        eventName: String,
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        label: String = "",
        analyticsHierarchy: AnalyticsHierarchy?=null
    ) {
        firebase.sendEvent(eventName, label, userAnalytic, appAnalytics)
        pumpjack.trackInteraction(
            eventName,
            label,
            analyticsHierarchy,
            userAnalytic
        )
        tealium.trackLink(
            eventName,
            userAnalytic,
            appAnalytics,
            label,
            analyticsHierarchy,
            utcTimestamp(),
            TealiumCategoriesEnum.INTERACTION.text
        )
    }

    fun trackPurchaseInfo(
        purchaseEventAnalytics: PurchaseEventAnalytics,
        userAnalytics: UserAnalytics,
        appAnalytics: AppAnalytics
    ) {
        firebase.sendPurchase(purchaseEventAnalytics, userAnalytics, appAnalytics)
    }

    /**
     * Firebase gets a null label and hierarchy, while Tealium still receives the given hierarchy
     * under the INTERACTION category.
     */
    fun trackFirstOpen(
        userAnalytic: UserAnalytics,
        appAnalytics: AppAnalytics,
        analyticsHierarchy: AnalyticsHierarchy?
    ) {
        // The event name comes from Firebase's property name enum, so Tealium logs it under the
        // same name.
        val eventName: String = Firebase.PROPERTY_NAMES_FIREBASE.FIRST_OPEN.toString()
        this.firebase.sendInteraction(eventName, null, null, userAnalytic, appAnalytics)
        tealium.trackLink(
            eventName,
            userAnalytic,
            appAnalytics,
            null,
            analyticsHierarchy,
            utcTimestamp(),
            TealiumCategoriesEnum.INTERACTION.text
        )
    }

    /** Sends the events the loggers still hold. */
    fun flush() = eventCache.logger.flush()

    /**
     * Only Firebase receives the Google consent modes; Krux consents go through setConsents.
     */
    fun setGoogleConsents(consents: Map<Firebase.GOOGLE_CONSENTS_MODE, Firebase.CONSENTS_STATUS>) {
        firebase.setConsents(consents)
    }
}
