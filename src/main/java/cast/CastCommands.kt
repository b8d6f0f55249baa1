package cast

import app.player.chromecast.ChromecastEvent
import app.player.chromecast.ChromecastManager
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio

/**
 * The commands the cast controller sends to the receiver. Each acts on the remote media client it
 * is given and does nothing when there is none (no session).
 */

/** Namespace on which the receiver sends the renewed session token. */
internal const val TOKEN_NAMESPACE = "urn:x-cast:es.zenvivex.laligatv.token"

/**
 * Seeks to position, in seconds. A forward call seeks to the live edge instead.
 */
class SeekCommand(
    private val position: Long,
    private val chromecastManager: ChromecastManager,
    private val isForwardCall: Boolean = false
) {
    fun execute(remoteMediaClient: RemoteMediaClient?) {
        if (remoteMediaClient == null) return
        val options = MediaSeekOptions.Builder()
            .setPosition(position * 1000)
            .setIsSeekToInfinite(isForwardCall)
            .build()
        chromecastManager.applySeekOptions(options)
    }
}

class PlayCommand {
    fun execute(remoteMediaClient: RemoteMediaClient?) {
        remoteMediaClient?.play()
    }
}

class PauseCommand {
    fun execute(remoteMediaClient: RemoteMediaClient?) {
        remoteMediaClient?.pause()
    }
}

/**
 * Makes the audio track with this id the active one; an id that is not a track number selects
 * nothing.
 */
class AudioSelectCommand(private val audioId: String) {
    fun execute(remoteMediaClient: RemoteMediaClient?) {
        val trackId = audioId.toLongOrNull() ?: return
        remoteMediaClient?.setActiveMediaTracks(longArrayOf(trackId))
    }
}

/**
 * Hands every token the receiver sends on the token namespace to newToken.
 */
class ObserveTokenCommand(private val newToken: (String) -> Unit) {
    fun execute(castSession: CastSession) {
        castSession.setMessageReceivedCallbacks(TOKEN_NAMESPACE) { _, _, message -> newToken(message) }
    }
}

/**
 * Asks the receiver for its state again after a failed token renewal; the answer arrives as a new
 * status, reported as loading meanwhile.
 */
class RequestTokenCommand(private val callback: (ChromecastEvent) -> Unit) {
    fun execute(remoteMediaClient: RemoteMediaClient?) {
        if (remoteMediaClient == null) return
        callback(ChromecastEvent.Loading)
        remoteMediaClient.requestStatus()
    }
}

/**
 * Follows the stream on the receiver: its position and duration every second, its audio tracks and
 * the active one. A stream that stops with an error calls onTokenRenewalError.
 */
class FetchStreamCommand(
    private val isTimeshift: Boolean,
    private val callback: (ChromecastEvent) -> Unit,
    private val onTokenRenewalError: () -> Unit
) {
    fun execute(remoteMediaClient: RemoteMediaClient?) {
        if (remoteMediaClient == null) return
        remoteMediaClient.addProgressListener({ progressMs, durationMs ->
            callback(ChromecastEvent.SeekEvent(progressMs / 1000.0))
            // A plain live stream has no duration of its own; timeshift and on-demand streams do.
            if (durationMs > 0 || isTimeshift) callback(ChromecastEvent.SetDurationEvent((durationMs / 1000).toInt()))
        }, 1000)
        remoteMediaClient.registerCallback(object : RemoteMediaClient.Callback() {
            override fun onMetadataUpdated() {
                val tracks = remoteMediaClient.mediaInfo?.mediaTracks.orEmpty()
                    .filter { it.type == MediaTrack.TYPE_AUDIO }
                    .map { Audio(it.id.toString(), it.language.orEmpty(), it.name.orEmpty()) }
                callback(ChromecastEvent.AudioListEvent(tracks))
                val active = remoteMediaClient.mediaStatus?.activeTrackIds?.toSet().orEmpty()
                callback(ChromecastEvent.SelectAudioEvent(tracks.firstOrNull { it.id.toLong() in active }))
            }

            override fun onStatusUpdated() {
                if (remoteMediaClient.mediaStatus?.idleReason == MediaStatus.IDLE_REASON_ERROR) onTokenRenewalError()
            }
        })
    }
}
