/*
 * Derives track lists, timing, volume and playback state from a Cast MediaStatus. With a null
 * status every function returns an empty list, 0, 0.0, false or null, with two exceptions:
 * isNotLiveSeekable returns true and getActiveSubtitleTrack returns the disabled track.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.subtitle.CueHandler
import com.bitmovin.player.core.util.TimeConversions
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack

object CastStatusUtils {
    fun getAudioMediaTracks(status: MediaStatus?): List<MediaTrack> {
        val tracks = status?.mediaInfo?.mediaTracks ?: return emptyList()
        return tracks.filter { it.type == MediaTrack.TYPE_AUDIO }
    }

    fun getAudioTracks(status: MediaStatus?): List<AudioTrack> {
        return getAudioMediaTracks(status).map { CastTrackMapper.toAudioTrack(it) }
    }

    fun getTextMediaTracks(status: MediaStatus?): List<MediaTrack> {
        val tracks = status?.mediaInfo?.mediaTracks ?: return emptyList()
        val textTracks = tracks.filter { it.type == MediaTrack.TYPE_TEXT }

        // Text tracks are kept only with these subtypes, so description, chapter and metadata
        // tracks never become subtitle tracks.
        val supportedSubtypes = listOf(
            MediaTrack.SUBTYPE_NONE,
            MediaTrack.SUBTYPE_CAPTIONS,
            MediaTrack.SUBTYPE_SUBTITLES,
            MediaTrack.SUBTYPE_UNKNOWN,
        )
        return textTracks.filter { it.subtype in supportedSubtypes }
    }

    fun getSubtitleTracks(status: MediaStatus?): List<SubtitleTrack> {
        return getTextMediaTracks(status).map { CastTrackMapper.toSubtitleTrack(it) }
    }

    fun getCurrentTime(status: MediaStatus?): Double {
        return status?.streamPosition?.let { TimeConversions.toSeconds(it) } ?: 0.0
    }

    fun isIdle(status: MediaStatus?): Boolean {
        // Counts as idle only when playback finished; idle after a cancel, interruption or error
        // returns false.
        return status?.playerState == MediaStatus.PLAYER_STATE_IDLE &&
            status?.idleReason == MediaStatus.IDLE_REASON_FINISHED
    }

    fun getVolume(status: MediaStatus?): Int {
        // streamVolume is a fraction scaled to a percentage and truncated, so 0.456 becomes 45.
        return status?.let { (it.streamVolume * 100).toInt() } ?: 0
    }

    fun getLiveWindowDuration(status: MediaStatus?): Double {
        // Window length is end minus start, clamped at zero so an inverted range yields 0.0.
        return status?.liveSeekableRange?.let { range ->
            TimeConversions.toSeconds((range.endTime - range.startTime).coerceAtLeast(0L))
        } ?: 0.0
    }

    fun getLiveOffset(status: MediaStatus?): Double {
        // The offset is stream position minus window start, clamped at zero. A start of 10000 and
        // a position of 8000 give 0.0.
        return status?.liveSeekableRange?.let { range ->
            status.streamPosition.let { streamPosition ->
                TimeConversions.toSeconds((streamPosition - range.startTime).coerceAtLeast(0L))
            }
        } ?: 0.0
    }

    fun isLive(status: MediaStatus?): Boolean {
        return status?.mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE
    }

    fun isNotLiveSeekable(status: MediaStatus?): Boolean {
        val range = status?.liveSeekableRange
        return range == null || !range.isMovingWindow
    }

    fun isPaused(status: MediaStatus?): Boolean {
        return status?.playerState == MediaStatus.PLAYER_STATE_PAUSED
    }

    fun isPlaying(status: MediaStatus?): Boolean {
        return status?.playerState == MediaStatus.PLAYER_STATE_PLAYING
    }

    fun isActive(status: MediaStatus?): Boolean {
        // Buffering counts as active alongside playing; paused or idle does not.
        return status?.playerState == MediaStatus.PLAYER_STATE_PLAYING ||
            status?.playerState == MediaStatus.PLAYER_STATE_BUFFERING
    }

    fun isBuffering(status: MediaStatus?): Boolean {
        return status?.playerState == MediaStatus.PLAYER_STATE_BUFFERING
    }

    fun getActiveAudioTrack(status: MediaStatus?, availableAudioTracks: List<AudioTrack>): AudioTrack? {
        return findActiveTrack(status, availableAudioTracks) as AudioTrack?
    }

    private fun findActiveTrack(status: MediaStatus?, availableTracks: List<Track>): Track? {
        // The disabled placeholder is excluded first, so its id never reaches toLong. Any other id
        // must parse as a number or toLong throws. A missing activeTrackIds list matches nothing,
        // and the first active track in list order wins.
        return availableTracks.find { track ->
            track.id != CueHandler.disabledTrack.id &&
                status?.activeTrackIds?.let { activeIds -> activeIds.contains(track.id.toLong()) } == true
        }
    }

    fun getActiveSubtitleTrack(
        status: MediaStatus?,
        availableSubtitleTracks: List<SubtitleTrack>,
    ): SubtitleTrack {
        // The cast holds because the list passed in contains only SubtitleTrack values. When no
        // track is active the result falls back to the disabled track instead of null.
        return findActiveTrack(status, availableSubtitleTracks) as SubtitleTrack?
            ?: CueHandler.disabledTrack
    }
}
