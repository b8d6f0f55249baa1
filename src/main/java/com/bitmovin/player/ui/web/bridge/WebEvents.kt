/*
 * Helpers for passing player data to JavaScript in a web view: URL checks, single-quoted string
 * literals, percent-encoding, handler names derived from event classes, and two lists of event
 * classes grouped as fullscreen events and general player and source events.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.URLUtil
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

internal object WebEvents {
    /**
     * Checks form only through URLUtil, not whether the address can be reached.
     */
    fun validateUrl(url: String): Boolean {
        return URLUtil.isValidUrl(url)
    }

    fun quoteJsString(source: String): String {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again: a'b\c becomes 'a\'b\\c'.
        val escaped = source.replace("\\", "\\\\").replace("'", "\\'")
        return "'$escaped'"
    }

    // Uri.encode keeps dots as they are, so they are percent-encoded separately.
    private fun encodeUriComponent(value: String): String {
        // Example: "a.b c" becomes "a.b%20c" from Uri.encode, then "a%2Eb%20c".
        return Uri.encode(value).replace(".", "%2E")
    }

    /**
     * Public entry point for the private encoder.
     */
    fun encodeUrl(value: String): String {
        return encodeUriComponent(value)
    }

    /**
     * Matches the exact runtime class, so a subclass falls to the else branch. The two Error
     * events get distinct names because both have the simple name Error, and Load and Loaded are
     * given source-prefixed names. Any other class becomes "on" plus its simple name, so Paused
     * gives "onPaused"; a class with no simple name, such as an anonymous one, makes the !! throw.
     */
    fun buildEventHandlerName(event: Event): String {
        return when (event::class.java) {
            PlayerEvent.Error::class.java -> "onPlayerError"
            SourceEvent.Error::class.java -> "onSourceError"
            SourceEvent.Load::class.java -> "onSourceLoad"
            SourceEvent.Loaded::class.java -> "onSourceLoaded"
            else -> "on" + event::class.simpleName!!
        }
    }

    /**
     * Fullscreen and picture-in-picture availability event classes, kept apart from the general
     * list below.
     */
    val fullscreenEventTypes = listOf(
        PlayerEvent.FullscreenEnabled::class,
        PlayerEvent.FullscreenDisabled::class,
        PlayerEvent.PictureInPictureAvailabilityChanged::class,
        PlayerEvent.FullscreenEnter::class,
        PlayerEvent.FullscreenExit::class,
    )

    /**
     * The suppression covers deprecated entries in this list. It mixes PlayerEvent and SourceEvent
     * classes and includes the four types that buildEventHandlerName names specially.
     */
    @Suppress("DEPRECATION")
    val playerEventTypes = listOf(
        PlayerEvent.Play::class,
        PlayerEvent.Paused::class,
        PlayerEvent.StallStarted::class,
        PlayerEvent.StallEnded::class,
        PlayerEvent.PlaybackFinished::class,
        PlayerEvent.Seek::class,
        PlayerEvent.Seeked::class,
        PlayerEvent.TimeChanged::class,
        PlayerEvent.CastStart::class,
        PlayerEvent.CastTimeUpdated::class,
        PlayerEvent.CastAvailable::class,
        PlayerEvent.CastPaused::class,
        PlayerEvent.CastPlaying::class,
        PlayerEvent.CastPlaybackFinished::class,
        PlayerEvent.Error::class,
        SourceEvent.Error::class,
        PlayerEvent.CueEnter::class,
        PlayerEvent.CueExit::class,
        SourceEvent.Load::class,
        SourceEvent.Loaded::class,
        SourceEvent.Unloaded::class,
        PlayerEvent.TimeShifted::class,
        PlayerEvent.TimeShift::class,
        PlayerEvent.DvrWindowExceeded::class,
        PlayerEvent.Muted::class,
        PlayerEvent.Unmuted::class,
        SourceEvent.SubtitleAdded::class,
        SourceEvent.SubtitleTrackAdded::class,
        SourceEvent.SubtitleTrackChanged::class,
        SourceEvent.SubtitleChanged::class,
        SourceEvent.SubtitleRemoved::class,
        SourceEvent.SubtitleTrackRemoved::class,
        PlayerEvent.AdStarted::class,
        SourceEvent.AudioAdded::class,
        SourceEvent.AudioTrackAdded::class,
        PlayerEvent.AdBreakStarted::class,
        PlayerEvent.AdBreakFinished::class,
        PlayerEvent.AdSkipped::class,
        PlayerEvent.AdError::class,
        PlayerEvent.AdFinished::class,
        PlayerEvent.AdClicked::class,
        PlayerEvent.AdScheduled::class,
        SourceEvent.VideoDownloadQualityChanged::class,
        PlayerEvent.VideoPlaybackQualityChanged::class,
        SourceEvent.VideoQualityChanged::class,
        SourceEvent.VideoQualityAdded::class,
        SourceEvent.VideoQualityRemoved::class,
        SourceEvent.AudioQualityChanged::class,
        SourceEvent.AudioDownloadQualityChanged::class,
        PlayerEvent.AudioPlaybackQualityChanged::class,
        SourceEvent.AudioTrackChanged::class,
        SourceEvent.AudioChanged::class,
        SourceEvent.AudioRemoved::class,
        SourceEvent.AudioTrackRemoved::class,
        PlayerEvent.VrStereoChanged::class,
        PlayerEvent.VrViewingDirectionChanged::class,
        PlayerEvent.VrViewingDirectionChange::class,
        PlayerEvent.Ready::class,
        PlayerEvent.Playing::class,
        PlayerEvent.PlaylistTransition::class,
    )

}
