/*
 * Sends playback commands (seek, live time shift, track selection, playback speed) to the
 * connected Cast receiver, and delegates event subscription to cafStateConverter. Public methods
 * post the remote work to mainHandler through ThreadingUtil. Each private remote method first
 * resolves the current connected session's RemoteMediaClient and returns silently if there is
 * none. Seeking to a source other than the current one becomes a queue jump by the index from
 * castSourcesMapper. After dispose, the released flag makes the time-shift, track and speed
 * commands do nothing.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.PlayerEventListener
import com.bitmovin.player.core.events.PrivateEventEmitter
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.model.SourceProvider
import com.bitmovin.player.core.model.clamp
import com.bitmovin.player.core.util.secondsToMicros
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import app.cast.session.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import org.json.JSONObject
import kotlin.reflect.KClass

@Suppress("TooManyFunctions")
internal class CastRemotePlayer(
    private val castContext: CastContext,
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceProvider,
    private val cafStateConverter: CafStateConverter,
    private val castSourcesMapper: SourceList
) : CastMessagingService, PrivateEventEmitter {

    /**
     * Set only by dispose. It is checked by timeShift, setAudio, setSubtitle and setPlaybackSpeed,
     * but not by seekTo or the subscribe methods.
     */
    private var released: Boolean = false

    override fun seekTo(to: Source, time: Double) {
        // Negative times are coerced to 0 before conversion, so for example -3.0 seeks to the
        // start.
        val timeInMicros = secondsToMicros(time.coerceAtLeast(0.0))
        ThreadingUtil.runOnMainThread(mainHandler) {
            seekRemoteToSource(to, timeInMicros)
        }
    }

    override fun timeShift(offset: Double) {
        // Time shifting applies only to live content; for VOD the call is a no-op.
        if (released || !cafStateConverter.currentState().isLive) {
            return
        }

        // Only positive offsets go through clamp; zero and negative offsets pass unchanged, and
        // zero later requests a seek to infinity.
        val timeShift = if (offset > 0) {
            clamp(offset)
        } else {
            offset
        }
        ThreadingUtil.runOnMainThread(mainHandler) {
            seekRemoteByOffset(timeShift)
        }
    }

    override fun setAudio(s: String?) {
        if (released) return
        setRemoteTrack(s, AudioTrackSelector::select)
    }

    override fun setSubtitle(s: String?) {
        if (released) return
        setRemoteTrack(s, SubtitleTrackSelector::select)
    }

    override fun setPlaybackSpeed(f: Float) {
        if (released) return
        ThreadingUtil.runOnMainThread(mainHandler) {
            setRemotePlaybackSpeed(f)
        }
    }

    /**
     * The subscription methods simply delegate to cafStateConverter, which emits the remote
     * player's events.
     */
    override fun subscribe(eventClass: Class<*>, eventListener: PlayerEventListener) {
        cafStateConverter.subscribe(eventClass, eventListener)
    }

    override fun subscribeAll(eventListener: PlayerEventListener) {
        cafStateConverter.subscribeAll(eventListener)
    }

    override fun subscribeOnce(action: (PlayerEvent) -> Unit) {
        cafStateConverter.subscribeOnce(action)
    }

    override fun subscribeToType(eventClass: KClass<*>, action: (PlayerEvent) -> Unit) {
        cafStateConverter.subscribeToType(eventClass, action)
    }

    /**
     * Disposing the converter stops event delivery, and released then blocks further commands.
     */
    override fun dispose() {
        cafStateConverter.dispose()
        released = true
    }

    private fun setRemotePlaybackSpeed(f: Float) {
        // Without a connected session the speed change is dropped without any error.
        val remoteMediaClient = castContext.sessionManager.currentCastSession?.takeIf {
            it.isConnected
        }?.remoteMediaClient ?: return

        remoteMediaClient.setPlaybackRate(f.toDouble())
    }

    private fun seekRemoteToSource(source: Source, positionInMicros: Long) {
        val remoteMediaClient = castContext.sessionManager.currentCastSession?.takeIf {
            it.isConnected
        }?.remoteMediaClient ?: return

        // Integer division truncates, for example 12.5 s gives 12,500,000 µs and then 12,500 ms.
        val positionInMillis = positionInMicros / 1000
        // This is an identity comparison, so only the very same Source instance counts as the
        // current item and gets an in-item seek.
        if (sourceProvider.currentSource === source) {
            val seekOptions = MediaSeekOptions.Builder().setPosition(positionInMillis).build()
            remoteMediaClient.seek(seekOptions)
        } else {
            // A null index means the local source list and the receiver queue disagree, so a
            // warning is emitted instead of seeking.
            val sourceIndex = castSourcesMapper.indexOf(source)
            if (sourceIndex != null) {
                // The play state is captured before the jump so the callback can restore playing
                // or paused afterwards.
                val isPlaying = cafStateConverter.currentState().isPlayingOrBuffering
                remoteMediaClient.queueJumpToItem(sourceIndex, positionInMillis, JSONObject())
                    .setResultCallback(CastSeekResultCallback(isPlaying, remoteMediaClient))
            } else {
                emitSeekWarning()
            }
        }
    }

    private fun seekRemoteByOffset(offset: Double) {
        val remoteMediaClient = castContext.sessionManager.currentCastSession?.takeIf {
            it.isConnected
        }?.remoteMediaClient ?: return

        // Example: a position of 60,000 ms with offset -10 s gives a target of 50,000 ms.
        val targetPosition = remoteMediaClient.approximateStreamPosition + secondsToMicros(offset) / 1000
        val seekOptions = MediaSeekOptions.Builder().apply {
            setPosition(targetPosition)
            // An offset of exactly 0 asks the receiver to seek to the live edge instead of to the
            // computed position.
            setIsSeekToInfinite(offset == 0.0)
        }.build()
        remoteMediaClient.seek(seekOptions)
    }

    /**
     * allSelectableTracks picks which track type (audio or subtitle) is being replaced.
     */
    private fun setRemoteTrack(trackId: String?, allSelectableTracks: (MediaStatus?) -> Iterable<MediaTrack>) {
        ThreadingUtil.runOnMainThread(mainHandler) {
            updateRemoteTracks(allSelectableTracks, trackId)
        }
    }

    private fun updateRemoteTracks(
        allSelectableTracks: (MediaStatus?) -> Iterable<MediaTrack>,
        trackId: String?
    ) {
        val remoteMediaClient = castContext.sessionManager.currentCastSession?.takeIf {
            it.isConnected
        }?.remoteMediaClient ?: return

        // These are the ids of every track of the selectable type, whether or not they are
        // currently active.
        val availableTracksIds = allSelectableTracks(remoteMediaClient.mediaStatus).map { it.id }

        // Keep the active tracks of other types and replace the ones of the selectable type
        val activeTracks = remoteMediaClient.mediaStatus?.activeTrackIds
            ?.filter { !availableTracksIds.contains(it) }
            ?.toMutableList()
            ?: mutableListOf()

        // A null or non-numeric id adds nothing, which leaves no active track of this type. For
        // example, "3" becomes 3L and is added.
        trackId?.toLongOrNull()?.let {
            activeTracks.add(it)
        }

        // The full list is sent because the receiver replaces all active tracks with it.
        remoteMediaClient.setActiveMediaTracks(activeTracks.toLongArray())
    }

    private fun emitSeekWarning() {
        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.CastSourceMappingFailed,
                "Seeking on the remote player is not possible, as the playlist state is inconsistent"
            )
        )
    }

    /**
     * Restores the pre-jump play state once the queue jump completes. onResult does not check the
     * result status, so it plays or pauses even if the jump failed.
     */
    private class CastSeekResultCallback(
        private val playingOrBuffering: Boolean,
        private val remoteMediaClient: RemoteMediaClient
    ) : ResultCallback<RemoteMediaClient.MediaChannelResult> {
        override fun onResult(result: RemoteMediaClient.MediaChannelResult) {
            if (playingOrBuffering) {
                remoteMediaClient.play()
            } else {
                remoteMediaClient.pause()
            }
        }
    }
}
