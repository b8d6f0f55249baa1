/*
 * Connects a Bitmovin player to the base plugin by passing on its events as player states and time
 * updates. The constructor subscribes eight listeners and starts a handler on the main looper that
 * checks the position every 500 ms. Time reaches updateTime from three sources: that check, ID3
 * metadata that carries a JSON timestamp, and TimeChanged events. TimeChanged stops reporting once
 * a metadata timestamp has been applied. destroy stops the timed check. Of the control calls, only
 * play/pause and controls visibility do anything.
 */
package es.zenvivex.laligatvott.common.player.ixlelor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.metadata.id3.CommentFrame
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import org.json.JSONException
import org.json.JSONObject
import tv.ixlelor.easelivesdk.model.Direction
import tv.ixlelor.easelivesdk.model.PlayerState
import wo.BasePlayerPlugin

class BitmovinPlayerPlugin(context: Context, private val player: Player,private val changePlayerControlsVisibilityCallback: ((Boolean) -> Unit)?) :
    BasePlayerPlugin(context) {

    /**
     * Once set by a parsed ID3 timestamp, it stops timeChangedListener from reporting its own
     * computed time, so the two sources don't compete.
     */
    private var metadataTimeApplied = false

    // Polls the playback position every 500 ms and reports it when it has changed
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // Each part is cut to whole seconds before they are added. For example, a
                    // currentTime of 12.7 and an offset of 100.4 give 112 s, which is 112000 ms.
                    val timeUtc = player.currentTime.toLong() +
                            player.playbackTimeOffsetToAbsoluteTime.toLong()
                    val timeUtcMs = timeUtc  * 1000
                    val currentTimeMs = player.currentTime.toLong() * 1000
                    val durationMs = player.duration.toLong() * 1000
                    // The time is reported only when it differs from the last value the base
                    // plugin recorded, so a paused player produces no repeated updates.
                    if (timeUtcMs != lastReportedTime) {
                        updateTime(timeUtcMs, currentTimeMs, durationMs)
                    }
                    // The message reschedules itself, so the check repeats until destroy removes
                    // message 1.
                    sendMessageDelayed(obtainMessage(1), 500)
                }
            }
        }
    }

    private val metadataListener: (PlayerEvent.Metadata) -> Unit = {
        val durationMs: Long = when {
            player.duration.isFinite() && player.duration > 0 -> {
                player.duration.toLong() * 1000
            }

            player.maxTimeShift < 0 -> {
                player.maxTimeShift.toLong() * -1000
            }

            else -> 0L
        }

        val currentTime: Long = if (durationMs > 0) {
            player.currentTime.toLong() * 1000
        } else {
            0L
        }

        if (PLAYER_METADATA_ID3_TYPE == it.type) {
            for (i in 0 until it.metadata.length()) {
                when (val entry = it.metadata[i]) {
                    is CommentFrame -> {
                        entry.text?.let { text ->
                            parseUtcTimestamp(text)?.let { ts ->
                                metadataTimeApplied = true
                                updateTime(ts, currentTime, durationMs)
                            }
                        }
                    }
                    is TextInformationFrame -> {
                        entry.value?.let { value ->
                            parseUtcTimestamp(value)?.let { ts ->
                                metadataTimeApplied = true
                                updateTime(ts, currentTime, durationMs)
                            }
                        }
                    }
                }
            }
        }
    }

    private val timeChangedListener: (PlayerEvent.TimeChanged) -> Unit = {
        if (!metadataTimeApplied) {
            // This is the same choice as in metadataListener, but it keeps fractions of a second:
            // 12.345 s gives 12345 ms.
            val durationMs: Long = when {
                player.duration.isFinite() && player.duration > 0.0 -> {
                    (player.duration * 1000.0).toLong()
                }

                player.maxTimeShift < 0 -> {
                    (player.maxTimeShift * -1000.0).toLong()
                }

                else -> 0L
            }

            val currentTime: Long = if (durationMs > 0) {
                (player.currentTime * 1000).toLong()
            } else {
                0L
            }

            // The position and the offset are added before conversion. For example, (12.5 +
            // 100.25) × 1000 = 112750 ms.
            val timeUtc = ((player.currentTime + player.playbackTimeOffsetToAbsoluteTime) * 1000).toLong()
            // Only a positive absolute time is reported.
            if (timeUtc > 0) {
                updateTime(timeUtc, currentTime, durationMs)
            }
        }
    }

    private val playingListener: (PlayerEvent.Playing) -> Unit = { updatePlayerState(PlayerState.PLAYING) }

    private val pausedListener: (PlayerEvent.Paused) -> Unit = { updatePlayerState(PlayerState.PAUSED) }

    private val playbackFinishedListener: (PlayerEvent.PlaybackFinished) -> Unit = {
        updatePlayerState(PlayerState.STOPPED)
    }

    private val stallStartedListener: (PlayerEvent.StallStarted) -> Unit = { updatePlayerState(PlayerState.BUFFERING) }

    private val stallEndedListener: (PlayerEvent.StallEnded) -> Unit = { updatePlayerState(PlayerState.PLAYING) }

    private val readyListener: (PlayerEvent.Ready) -> Unit = { notifyPlayerReady() }

    /**
     * The listeners are registered before the first timed check, which starts immediately.
     */
    init {
        player.on(PlayerEvent.Ready::class, readyListener)
        player.on(PlayerEvent.Metadata::class, metadataListener)
        player.on(PlayerEvent.TimeChanged::class, timeChangedListener)
        player.on(PlayerEvent.Playing::class, playingListener)
        player.on(PlayerEvent.Paused::class, pausedListener)
        player.on(PlayerEvent.PlaybackFinished::class, playbackFinishedListener)
        player.on(PlayerEvent.StallStarted::class, stallStartedListener)
        player.on(PlayerEvent.StallEnded::class, stallEndedListener)
        handler.sendEmptyMessage(1)
    }

    override fun setPlaybackSpeed(speed: Float) {
        // not supported
    }

    /**
     * Only PAUSED and PLAYING map to player calls; any other state is ignored.
     */
    override fun applyPlayerState(state: PlayerState) {
        when (state) {
            PlayerState.PAUSED -> player.pause()
            PlayerState.PLAYING -> player.play()
            else -> {
                //do nothing
            }
        }
    }

    override fun loadUrl(url: String) {

    }

    override fun seekTo(millisecond: Long) {

    }

    override fun onDirectionChanged(direction: Direction) {

    }

    override fun applyTransform(scaleX: Float, scaleY: Float, pivotX: Float, pivotY: Float, durationMs: Long) {

    }

    override fun setVolume(volume: Int) {

    }

    override fun setMuted(mute: Boolean) {

    }

    /**
     * With no callback given, this does nothing.
     */
    override fun setControlsVisible(visible: Boolean) {
        changePlayerControlsVisibilityCallback?.invoke(visible)
    }

    override fun destroy() {
        super.destroy()
        // Removing the pending message ends the self-rescheduling check loop.
        handler.removeMessages(1)
    }

    // Extracts the "ut" or "utc" timestamp from a JSON object embedded in a metadata text
    fun parseUtcTimestamp(json: String): Long? {
        val start = json.indexOf('{')
        val end = json.lastIndexOf('}')
        if (start >= 0 && end > start) {
            val cleanJson = json.substring(start, end + 1)
            try {
                val obj = JSONObject(cleanJson)
                if (obj.has("ut")) return obj.getString("ut").toLong()
                if (obj.has("utc")) return obj.getString("utc").toLong()
            } catch (e: JSONException) {
                // ignore malformed json
            } catch (e: NumberFormatException) {
                // ignore invalid number
            }
        }
        return null
    }

    companion object {
        private const val PLAYER_METADATA_ID3_TYPE = "ID3"
    }
}
