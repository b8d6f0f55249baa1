package app.player.chromecast

import android.content.Context
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import app.mapper2.createAppInfo
import app.mapper2.toLocalUserModel
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import datasource.UserLocalDataSource
import es.zenvivex.laligatv.mobile.features.chromecast.models.VideoAnalyticsData
import logging.ErrorLogger

/**
 * Wraps cast lookups so that every accessor yields null or false, rather than throwing, when Play
 * Services is unavailable or the lookup fails.
 */
class ChromecastManager(
    private val context: Context,
    private val telemetry: AnalyticsTracker,
    private val userLocalDataSource: UserLocalDataSource
) {
    /**
     * Defaults to a no-op, so a resumed session before setOnSessionReconnected is called does
     * nothing.
     */
    private var onSessionReconnected: (VideoAnalyticsData) -> Unit = ::onReconnectDefault
    var onConnected: (() -> Unit)? = null
    var onDisconnected: (() -> Unit)? = null
    private val routeSelector by lazy { buildRouteSelector() }
    /**
     * Lazy, so stopDiscovery removes the same callback instance that the discovery methods added.
     */
    private val routerCallback by lazy { createRouterCallback() }
    var mediaRouter: MediaRouter? = null

    /**
     * The session listener is registered once. If the cast context is unavailable at construction,
     * no listener is ever added later.
     */
    init {
        getCastContext()?.e()?.a(SessionListener())
    }

    /**
     * Does nothing while mediaRouter is null, i.e. until getCastContext has succeeded. Passes
     * flags 0, unlike startPassiveDiscovery.
     */
    fun startActiveDiscovery() {
        mediaRouter?.addCallback(
            getRouteSelector(),
            getRouterCallback(),
            0
        )
    }

    fun addCastStateListener(castStateListener: t5.e) {
        getCastContext()?.a(castStateListener)
    }

    fun stopDiscovery() {
        mediaRouter?.removeCallback(getRouterCallback())
    }

    fun getRouterCallback(): MediaRouter.Callback {
        return routerCallback
    }

    @Suppress("TooGenericExceptionCaught")
    fun getCastContext(): t5.b_2? {
        return try {
            if (isPlayServicesAvailable()) {
                t5.b_2.f().also {
                    mediaRouter = MediaRouter.getInstance(context)
                }
            } else null
        } catch (e: Throwable) {
            null
        }
    }

    fun getCastSession(): t5.d_2? {
        return getCastContext()?.e()?.d()
    }

    fun getRouteSelector(): MediaRouteSelector {
        return routeSelector
    }

    fun getCurrentAssetId(): String? {
        return getCastSession()?.r()?.toVideoAnalytics()?.id
    }

    @Suppress("TooGenericExceptionCaught")
    private fun isPlayServicesAvailable(): Boolean {
        return try {
            // Any result other than 0, or any throwable, counts as unavailable.
            a6.e.n().g(context) == 0
        } catch (e: Throwable) {
            ErrorLogger.LogInstance.logMessage("Chromecast error catch")
            false
        }
    }

    fun isSessionConnected(): Boolean {
        // No session counts as not connected.
        return getCastSession()?.c() ?: false
    }

    fun removeCastStateListener(castStateListener: t5.e) {
        getCastContext()?.h(castStateListener)
    }

    /**
     * Leaves onSessionReconnected in place.
     */
    fun clearCallbacks() {
        onConnected = null
        onDisconnected = null
    }

    fun applySeekOptions(mediaSeekOptions: s5.b_2) {
        getCastSession()?.r()?.M(mediaSeekOptions)
    }

    fun setOnSessionReconnected(onChromecastSessionReconnected: (VideoAnalyticsData) -> Unit) {
        onSessionReconnected = onChromecastSessionReconnected
    }

    fun setConnectionCallbacks(onConnected: () -> Unit, onDisconnected: () -> Unit) {
        this.onConnected = onConnected
        this.onDisconnected = onDisconnected
    }

    fun startPassiveDiscovery() {
        mediaRouter?.addCallback(
            getRouteSelector(),
            getRouterCallback(),
            MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
        )
    }
    private fun createRouterCallback(): MediaRouter.Callback {
        return EmptyRouterCallback()
    }

    private fun buildRouteSelector(): MediaRouteSelector {
        return MediaRouteSelector.Builder()
            .addControlCategory("android.media.intent.category.LIVE_AUDIO")
            .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
            .build()
    }

    private inner class SessionListener : t5.v_2<t5.t_2> {
        /**
         * Tracking is disabled on end and on failed start or resume, and enabled only on start.
         * onDisconnected fires only on end, not on failures.
         */
        override fun onSessionEnded(session: t5.t_2, error: Int) {
            telemetry.setTrackingEnabled(false)
            onDisconnected?.invoke()
        }

        override fun onSessionEnding(session: t5.t_2) {
        }

        override fun onSessionResumeFailed(session: t5.t_2, error: Int) {
            telemetry.setTrackingEnabled(false)
        }

        override fun onSessionResumed(session: t5.t_2, wasSuspended: Boolean) {
            // Nothing is registered when the session has no r().
            getCastSession()?.r()?.let {
                // Reads the analytics data from the next status update once, then unregisters
                it.G(
                    object : u5.e.a_2() {
                        override fun onStatusUpdated() {
                            it.toVideoAnalytics()?.let { token ->
                                onSessionReconnected(token)
                            }
                            it.U(this)
                        }
                    }
                )
            }
        }

        override fun onSessionResuming(session: t5.t_2, sessionId: String) {
        }

        override fun onSessionStartFailed(session: t5.t_2, error: Int) {
            telemetry.setTrackingEnabled(false)
        }

        override fun onSessionStarted(session: t5.t_2, sessionId: String) {
            telemetry.setTrackingEnabled(true)
            onConnected?.invoke()
        }

        override fun onSessionStarting(session: t5.t_2) {
            // No action is tracked when no local user is stored.
            userLocalDataSource.getUser()?.let {
                telemetry.trackAction(
                    CommonInteractionValues.ENVIAR_CHROMECAST.toString(),
                    it.toLocalUserModel(),
                    createAppInfo()
                )
            }
        }

        override fun onSessionSuspended(session: t5.t_2, reason: Int) {
        }
    }

    private fun onReconnectDefault(videoAnalyticsData: VideoAnalyticsData) {
    }

    private class EmptyRouterCallback : MediaRouter.Callback()
}
