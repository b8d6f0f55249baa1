package cast

import app.player.chromecast.ChromecastEvent
import app.player.chromecast.CustomDataSerializer
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Turns receiver status updates into ChromecastEvent values and passes each one to callback.
 */
class CastStatusCallback(val callback: (ChromecastEvent) -> Unit) : CustomDataSerializer() {

    private companion object {
        var statusClient: RemoteMediaClient? = null
        var statusListener: RemoteMediaClient.Callback? = null
    }

    fun registerStatusListener(remoteMediaClient: RemoteMediaClient?) {
        // Each call, on any instance, replaces the listener registered by the previous call, so
        // every update is delivered once.
        statusListener?.let { statusClient?.unregisterCallback(it) }
        statusClient = remoteMediaClient
        statusListener = remoteMediaClient?.let { StatusListener(it, this) }
        statusListener?.let { remoteMediaClient?.registerCallback(it) }
    }

    private class StatusListener(
        private val remoteMediaClient: RemoteMediaClient,
        private val statusCallback: CastStatusCallback,
    ) : RemoteMediaClient.Callback() {

        override fun onStatusUpdated() {
            // Updates that arrive without a media status are dropped.
            val status = remoteMediaClient.mediaStatus ?: return
            statusCallback.callback(statusCallback.toPlayerState(status))
        }
    }

    private fun toPlayerState(mediaStatus: MediaStatus): ChromecastEvent {
        // Player states not listed here are reported as Loading.
        return when (mediaStatus.playerState) {
            MediaStatus.PLAYER_STATE_IDLE -> mapPlaybackState(mediaStatus)
            MediaStatus.PLAYER_STATE_PLAYING -> ChromecastEvent.Playing
            MediaStatus.PLAYER_STATE_PAUSED -> ChromecastEvent.Idle
            MediaStatus.PLAYER_STATE_BUFFERING -> ChromecastEvent.Loading
            else -> ChromecastEvent.Loading
        }
    }

    private fun mapPlaybackState(mediaStatus: MediaStatus): ChromecastEvent {
        // Finished maps to Idle, while interrupted and error map to Error. Any other idle reason
        // is reported as Loading.
        return when (mediaStatus.idleReason) {
            MediaStatus.IDLE_REASON_FINISHED -> ChromecastEvent.Idle
            MediaStatus.IDLE_REASON_INTERRUPTED -> ChromecastEvent.Error
            MediaStatus.IDLE_REASON_ERROR -> ChromecastEvent.Error
            else -> ChromecastEvent.Loading
        }
    }
}
