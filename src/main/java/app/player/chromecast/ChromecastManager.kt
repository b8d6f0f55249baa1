/*
 * Wraps the Cast framework's shared context and a media router. getCastContext resolves the shared
 * context only when Play services report success, and as a side effect assigns mediaRouter, so
 * discovery calls do nothing until some call has gone through it. A session listener added at
 * construction turns telemetry tracking on or off as sessions start and end, and fires the
 * optional connect and disconnect callbacks. On resume, it passes the remote player's analytics
 * data to the reconnect handler. The route selector and router callback are built lazily once and
 * reused, so add and remove calls refer to the same callback object.
 */
package app.player.chromecast

import android.content.Context
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.common.GoogleApiAvailability
import app.mapper2.createAppInfo
import app.mapper2.toLocalUserModel
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import datasource.UserLocalDataSource
import es.zenvivex.laligatv.mobile.features.chromecast.models.VideoAnalyticsData
import logging.ErrorLogger

class ChromecastManager(
    private val context: Context,
    private val telemetry: AnalyticsTracker,
    private val userLocalDataSource: UserLocalDataSource
) {
    /**
     * Defaults to a no-op, so a session resume before setOnSessionReconnected is called reports
     * nothing.
     */
    private var onSessionReconnected: (VideoAnalyticsData) -> Unit = ::onReconnectDefault
    var onConnected: (() -> Unit)? = null
    var onDisconnected: (() -> Unit)? = null
    private val selector by lazy { buildRouteSelector() }
    private val callback by lazy { createRouterCallback() }
    var mediaRouter: MediaRouter? = null

    /**
     * Registers only if the cast context resolves at construction; this class never removes the
     * listener. The call also sets mediaRouter.
     */
    init {
        getCastContext()?.sessionManager?.addSessionManagerListener(SessionListener())
    }

    /**
     * Flag 0 registers the callback without requesting discovery, whereas startPassiveDiscovery
     * passes CALLBACK_FLAG_REQUEST_DISCOVERY.
     */
    fun startActiveDiscovery() {
        mediaRouter?.addCallback(
            getRouteSelector(),
            getRouterCallback(),
            0
        )
    }

    fun addCastStateListener(castStateListener: CastStateListener) {
        getCastContext()?.addCastStateListener(castStateListener)
    }

    fun stopDiscovery() {
        mediaRouter?.removeCallback(getRouterCallback())
    }

    fun getRouterCallback(): MediaRouter.Callback {
        return callback
    }

    /**
     * Any throwable, including one from getSharedInstance, yields null, so every caller treats
     * Cast as unavailable; mediaRouter is only assigned on success.
     */
    @Suppress("TooGenericExceptionCaught")
    fun getCastContext(): CastContext? {
        return try {
            if (isPlayServicesAvailable()) {
                CastContext.getSharedInstance(context).also {
                    mediaRouter = MediaRouter.getInstance(context)
                }
            } else null
        } catch (e: Throwable) {
            null
        }
    }

    fun getCastSession(): CastSession? {
        return getCastContext()?.sessionManager?.currentCastSession
    }

    fun getRouteSelector(): MediaRouteSelector {
        return selector
    }

    fun getCurrentAssetId(): String? {
        return getCastSession()?.remoteMediaClient?.toVideoAnalytics()?.id
    }

    @Suppress("TooGenericExceptionCaught")
    private fun isPlayServicesAvailable(): Boolean {
        return try {
            // 0 is the success result code of GoogleApiAvailability; any other status counts as
            // unavailable.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
        } catch (e: Throwable) {
            ErrorLogger.LogInstance.logMessage("Chromecast error catch")
            false
        }
    }

    fun isSessionConnected(): Boolean {
        return getCastSession()?.isConnected ?: false
    }

    fun removeCastStateListener(castStateListener: CastStateListener) {
        getCastContext()?.removeCastStateListener(castStateListener)
    }

    /**
     * Only the connect and disconnect callbacks are cleared; the reconnect handler stays set.
     */
    fun clearCallbacks() {
        onConnected = null
        onDisconnected = null
    }

    fun applySeekOptions(mediaSeekOptions: MediaSeekOptions) {
        getCastSession()?.remoteMediaClient?.seek(mediaSeekOptions)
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

    /**
     * Matches routes that offer either the live audio or the remote playback control category.
     */
    private fun buildRouteSelector(): MediaRouteSelector {
        return MediaRouteSelector.Builder()
            .addControlCategory("android.media.intent.category.LIVE_AUDIO")
            .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
            .build()
    }

    /**
     * Tracking is disabled on session end, start failure and resume failure, and enabled only on
     * session start; a resume leaves it unchanged.
     */
    private inner class SessionListener : SessionManagerListener<Session> {
        override fun onSessionEnded(session: Session, error: Int) {
            telemetry.setTrackingEnabled(false)
            onDisconnected?.invoke()
        }

        override fun onSessionEnding(session: Session) {
        }

        override fun onSessionResumeFailed(session: Session, error: Int) {
            telemetry.setTrackingEnabled(false)
        }

        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
            // Nothing is registered when the session has no remote media client.
            getCastSession()?.remoteMediaClient?.let {
                // Reads the analytics data from the next status update once, then unregisters
                it.registerCallback(
                    object : RemoteMediaClient.Callback() {
                        override fun onStatusUpdated() {
                            it.toVideoAnalytics()?.let { videoAnalytics ->
                                onSessionReconnected(videoAnalytics)
                            }
                            it.unregisterCallback(this)
                        }
                    }
                )
            }
        }

        override fun onSessionResuming(session: Session, sessionId: String) {
        }

        override fun onSessionStartFailed(session: Session, error: Int) {
            telemetry.setTrackingEnabled(false)
        }

        override fun onSessionStarted(session: Session, sessionId: String) {
            telemetry.setTrackingEnabled(true)
            onConnected?.invoke()
        }

        /**
         * The send-to-Chromecast action is tracked only when a current user is stored; with none,
         * no event is sent.
         */
        override fun onSessionStarting(session: Session) {
            userLocalDataSource.getCurrentUser()?.let {
                telemetry.trackAction(
                    CommonInteractionValues.ENVIAR_CHROMECAST.toString(),
                    it.toLocalUserModel(),
                    createAppInfo()
                )
            }
        }

        override fun onSessionSuspended(session: Session, reason: Int) {
        }
    }

    private fun onReconnectDefault(videoAnalyticsData: VideoAnalyticsData) {
    }

    /**
     * Overrides nothing, so router events are ignored; it exists so discovery can be added and
     * removed with one shared object.
     */
    private class EmptyRouterCallback : MediaRouter.Callback()
}
