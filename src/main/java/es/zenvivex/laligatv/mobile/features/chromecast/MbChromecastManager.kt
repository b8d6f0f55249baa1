/*
 * Wraps access to the Cast framework and the media router for the rest of the app. getCastContext
 * returns null when Play Services is unavailable or any call throws, and as a side effect it sets
 * mediaRouter, so the router methods do nothing until it has succeeded at least once. The session
 * listener registered in init turns session lifecycle events into the telemetry Chromecast flag
 * and into the connect, disconnect and reconnect callbacks set by callers. The selector and router
 * callback are created lazily once, so add and remove calls work on the same instances.
 */
package es.zenvivex.laligatv.mobile.features.chromecast

import analytics.getVideoAnalyticsData
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import datasource.UserLocalDataSource
import es.zenvivex.laligatv.mobile.features.chromecast.models.VideoAnalyticsData
import logging.ErrorLogger as AppLogger
import tracking.telemetryParentId
import tracking.telemetryUserId

@StabilityInferred(parameters = 0)
class MbChromecastManager(
    private val context: Context,
    private val telemetry: Telemetry,
    private val userLocalDataSource: UserLocalDataSource
) {
    /**
     * Set only inside getCastContext and stays null until that succeeds.
     */
    private var mediaRouter: MediaRouter? = null

    private var onConnected: (() -> Unit)? = null
    private var onDisconnected: (() -> Unit)? = null
    /**
     * Defaults to a no-op and, unlike the other two callbacks, is not reset by clearCallbacks.
     */
    private var onChromecastSessionReconnected: (VideoAnalyticsData) -> Unit = {}

    init {
        // If no cast context is available here, no listener is registered and none of the session
        // events below ever reach this instance.
        getCastContext()?.sessionManager?.addSessionManagerListener(SessionListener())
    }

    inner class SessionListener : SessionManagerListener<Session> {

        /**
         * Telemetry is updated before the disconnect callback runs.
         */
        override fun onSessionEnded(session: Session, i: Int) {
            telemetry.setChromecastEnabled(enabled = false)
            onDisconnected?.invoke()
        }

        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
            // Reads the current session from the manager rather than the session passed in, and
            // registers a one-shot callback.
            getCastSession()?.remoteMediaClient?.let { remoteMediaClient ->
                remoteMediaClient.registerCallback(object : RemoteMediaClient.Callback() {
                    override fun onStatusUpdated() {
                        getVideoAnalyticsData(remoteMediaClient)?.let {
                            onChromecastSessionReconnected(it)
                        }
                        // Unregisters after the first status update whether or not analytics data
                        // was found, so later updates do not trigger the reconnect callback again.
                        remoteMediaClient.unregisterCallback(this)
                    }
                })
            }
        }

        /**
         * Clears the telemetry flag but does not call onDisconnected.
         */
        override fun onSessionResumeFailed(session: Session, i: Int) = telemetry.setChromecastEnabled(enabled = false)
        override fun onSessionSuspended(session: Session, i: Int) = Unit

        override fun onSessionStarted(session: Session, sessionId: String) {
            telemetry.setChromecastEnabled(enabled = true)
            onConnected?.invoke()
        }

        override fun onSessionStarting(session: Session) {
            // The interaction is tracked only when a user is stored locally.
            userLocalDataSource.getUser()?.let { userBO ->
                telemetry.trackInteraction(sendSource = CommonInteractionValues.ENVIAR_CHROMECAST.toString(), userId = userBO.telemetryUserId(), parentId = telemetryParentId())
            }
        }

        override fun onSessionStartFailed(session: Session, i: Int) = telemetry.setChromecastEnabled(enabled = false)
        override fun onSessionEnding(session: Session) = Unit
        override fun onSessionResuming(session: Session, s: String) = Unit
    }


    /**
     * Matches routes that support live audio or remote playback.
     */
    private val mSelector by lazy {
        MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .build()
    }

    /**
     * Overrides no methods; it exists only to be registered with the router.
     */
    class MediaRouterCallback : MediaRouter.Callback()

    private val mCallback by lazy { MediaRouterCallback() }


    fun addCastStateListener(castStateListener: CastStateListener) {
        getCastContext()?.addCastStateListener(castStateListener)
    }

    /**
     * Every call checks Play Services again and reassigns mediaRouter; any throwable yields null.
     */
    fun getCastContext(): CastContext? {
        return try {
            if (isPlayServicesAvailable()) {
                CastContext.getSharedInstance().also {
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

    fun getMediaRouteSelector() = mSelector

    /**
     * Returns null when there is no session, no media client or no analytics data.
     */
    fun getCurrentVideoAnalyticsId(): String? {
        return getCastSession()?.remoteMediaClient?.let { remoteMediaClient ->
            getVideoAnalyticsData(remoteMediaClient)?.let { videoAnalyticsData ->
                videoAnalyticsData.id
            }
        }
    }

    fun getMediaRouterCallback(): MediaRouter.Callback {
        return mCallback
    }

    /**
     * Any exception is logged and treated as unavailable.
     */
    fun isPlayServicesAvailable(): Boolean {
        return try {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        } catch (e: Throwable) {
            AppLogger.log("Chromecast error catch")
            false
        }
    }

    /**
     * Reports false when there is no current session.
     */
    fun isConnected(): Boolean {
        return getCastSession()?.isConnected ?: false
    }

    fun addMediaRouterCallback() {
        // Requests active discovery, while the passive variant below uses flag 0.
        mediaRouter?.addCallback(
            getMediaRouteSelector(),
            getMediaRouterCallback(),
            MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
        )
    }

    fun addPassiveMediaRouterCallback() {
        mediaRouter?.addCallback(
            getMediaRouteSelector(),
            getMediaRouterCallback(),
            0
        )
    }

    fun removeCastStateListener(castStateListener: CastStateListener) {
        getCastContext()?.removeCastStateListener(castStateListener)
    }

    fun removeMediaRouterCallback() {
        // Works only because the same lazily created callback instance was added earlier.
        mediaRouter?.removeCallback(getMediaRouterCallback())
    }

    /**
     * Leaves the reconnect callback in place.
     */
    fun clearCallbacks() {
        onConnected = null
        onDisconnected = null
    }

    fun seekMedia(mediaSeekOptions: MediaSeekOptions) {
        // Does nothing when there is no session or media client.
        getCastSession()?.remoteMediaClient?.seek(mediaSeekOptions)
    }

    fun setOnChromecastSessionReconnected(onChromecastSessionReconnected: (VideoAnalyticsData) -> Unit) {
        this.onChromecastSessionReconnected = onChromecastSessionReconnected
    }

    fun setSessionCallbacks(
        onConnected: () -> Unit,
        onDisconnected: () -> Unit
    ) {
        this.onConnected = onConnected
        this.onDisconnected = onDisconnected
    }
}
