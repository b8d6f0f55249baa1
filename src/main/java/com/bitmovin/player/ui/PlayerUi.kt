/*
 * Shared helpers for the player UI. Two lists group listener classes: one for fullscreen and
 * picture-in-picture changes, and one for playback, casting, ad, track-quality and VR events. Two
 * name functions turn an event instance and a listener class into the same "onXxx" string form, so
 * the two can be compared. replaceJavascriptInterface swaps the object a WebView exposes under a
 * given name. getLogger hands out one lazily built shared value.
 */
package com.bitmovin.player.ui

import android.webkit.URLUtil
import android.webkit.WebView

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.listener.EventListener
import com.bitmovin.player.api.event.listener.OnAdClickedListener
import com.bitmovin.player.api.event.listener.OnAdErrorListener
import com.bitmovin.player.api.event.listener.OnAdFinishedListener
import com.bitmovin.player.api.event.listener.OnAdScheduledListener
import com.bitmovin.player.api.event.listener.OnAdSkippedListener
import com.bitmovin.player.api.event.listener.OnAdStartedListener
import com.bitmovin.player.api.event.listener.OnAudioAddedListener
import com.bitmovin.player.api.event.listener.OnAudioChangedListener
import com.bitmovin.player.api.event.listener.OnAudioDownloadQualityChangedListener
import com.bitmovin.player.api.event.listener.OnAudioPlaybackQualityChangedListener
import com.bitmovin.player.api.event.listener.OnAudioQualityChangedListener
import com.bitmovin.player.api.event.listener.OnAudioRemovedListener
import com.bitmovin.player.api.event.listener.OnCastAvailableListener
import com.bitmovin.player.api.event.listener.OnCastPausedListener
import com.bitmovin.player.api.event.listener.OnCastPlaybackFinishedListener
import com.bitmovin.player.api.event.listener.OnCastPlayingListener
import com.bitmovin.player.api.event.listener.OnCastStartListener
import com.bitmovin.player.api.event.listener.OnCastTimeUpdatedListener
import com.bitmovin.player.api.event.listener.OnCueEnterListener
import com.bitmovin.player.api.event.listener.OnCueExitListener
import com.bitmovin.player.api.event.listener.OnDvrWindowExceededListener
import com.bitmovin.player.api.event.listener.OnErrorListener
import com.bitmovin.player.api.event.listener.OnFullscreenEnterListener
import com.bitmovin.player.api.event.listener.OnFullscreenExitListener
import com.bitmovin.player.api.event.listener.OnMutedListener
import com.bitmovin.player.api.event.listener.OnPausedListener
import com.bitmovin.player.api.event.listener.OnPictureInPictureAvailabilityChangedListener
import com.bitmovin.player.api.event.listener.OnPlayListener
import com.bitmovin.player.api.event.listener.OnPlaybackFinishedListener
import com.bitmovin.player.api.event.listener.OnPlayingListener
import com.bitmovin.player.api.event.listener.OnReadyListener
import com.bitmovin.player.api.event.listener.OnSeekListener
import com.bitmovin.player.api.event.listener.OnSeekedListener
import com.bitmovin.player.api.event.listener.OnSourceLoadListener
import com.bitmovin.player.api.event.listener.OnSourceLoadedListener
import com.bitmovin.player.api.event.listener.OnSourceUnloadedListener
import com.bitmovin.player.api.event.listener.OnStallEndedListener
import com.bitmovin.player.api.event.listener.OnStallStartedListener
import com.bitmovin.player.api.event.listener.OnSubtitleAddedListener
import com.bitmovin.player.api.event.listener.OnSubtitleChangedListener
import com.bitmovin.player.api.event.listener.OnSubtitleRemovedListener
import com.bitmovin.player.api.event.listener.OnTimeChangedListener
import com.bitmovin.player.api.event.listener.OnTimeShiftListener
import com.bitmovin.player.api.event.listener.OnTimeShiftedListener
import com.bitmovin.player.api.event.listener.OnUnmutedListener
import com.bitmovin.player.api.event.listener.OnVRStereoChangedListener
import com.bitmovin.player.api.event.listener.OnVRViewingDirectionChangeListener
import com.bitmovin.player.api.event.listener.OnVRViewingDirectionChangedListener
import com.bitmovin.player.api.event.listener.OnVideoDownloadQualityChangedListener
import com.bitmovin.player.api.event.listener.OnVideoPlaybackQualityChangedListener
import com.bitmovin.player.api.event.listener.OnVideoQualityChangedListener
import com.bitmovin.player.ui.event.listener.OnFullscreenDisabledListener
import com.bitmovin.player.ui.event.listener.OnFullscreenEnabledListener

import s.d.b
import s.d.c

import kotlin.reflect.KClass

/**
 * Built by c.i with PlayerUi's class on the first getLogger call and reused for every later call;
 * lazy's default mode synchronizes that first build across threads.
 */
private val lazyLogger = lazy { c.i(PlayerUi::class.java) }

/**
 * Listener classes for fullscreen mode and picture-in-picture availability, kept separate from
 * playerListenerTypes. The element type lets any EventListener subclass for any
 * BitmovinPlayerEvent subtype be listed.
 */
internal val fullscreenListenerTypes: List<KClass<out EventListener<out BitmovinPlayerEvent>>> = listOf(
    OnFullscreenEnabledListener::class,
    OnFullscreenDisabledListener::class,
    OnPictureInPictureAvailabilityChangedListener::class,
    OnFullscreenEnterListener::class,
    OnFullscreenExitListener::class
)

/**
 * Listener classes for playback state, seeking, time, casting, errors, cues, source loading, time
 * shift, mute, subtitles, ads, audio and video quality, VR viewing and readiness.
 */
internal val playerListenerTypes: List<KClass<out EventListener<out BitmovinPlayerEvent>>> = listOf(
    OnPlayListener::class,
    OnPausedListener::class,
    OnStallStartedListener::class,
    OnStallEndedListener::class,
    OnPlaybackFinishedListener::class,
    OnSeekListener::class,
    OnSeekedListener::class,
    OnTimeChangedListener::class,
    OnCastStartListener::class,
    OnCastTimeUpdatedListener::class,
    OnCastAvailableListener::class,
    OnCastPausedListener::class,
    OnCastPlayingListener::class,
    OnCastPlaybackFinishedListener::class,
    OnErrorListener::class,
    OnCueEnterListener::class,
    OnCueExitListener::class,
    OnSourceLoadListener::class,
    OnSourceLoadedListener::class,
    OnSourceUnloadedListener::class,
    OnTimeShiftedListener::class,
    OnTimeShiftListener::class,
    OnDvrWindowExceededListener::class,
    OnMutedListener::class,
    OnUnmutedListener::class,
    OnSubtitleAddedListener::class,
    OnSubtitleChangedListener::class,
    OnSubtitleRemovedListener::class,
    OnAdStartedListener::class,
    OnAudioAddedListener::class,
    OnAdSkippedListener::class,
    OnAdErrorListener::class,
    OnAdFinishedListener::class,
    OnAdClickedListener::class,
    OnAdScheduledListener::class,
    OnVideoDownloadQualityChangedListener::class,
    OnVideoPlaybackQualityChangedListener::class,
    OnVideoQualityChangedListener::class,
    OnAudioQualityChangedListener::class,
    OnAudioDownloadQualityChangedListener::class,
    OnAudioPlaybackQualityChangedListener::class,
    OnAudioChangedListener::class,
    OnAudioRemovedListener::class,
    OnVRStereoChangedListener::class,
    OnVRViewingDirectionChangedListener::class,
    OnVRViewingDirectionChangeListener::class,
    OnReadyListener::class,
    OnPlayingListener::class
)

/**
 * Builds the name from the event's runtime class: "on" plus the simple name with every "Event"
 * removed, so a class named PlayingEvent gives "onPlaying". simpleName is null for anonymous
 * classes, and the !! then throws NullPointerException.
 */
internal fun getEventName(event: BitmovinPlayerEvent): String {
    return "on${event::class.simpleName!!.replace("Event", "")}"
}

/**
 * Lowercases the first letter of the listener's simple name and removes every "Listener". For
 * example, OnPlayListener becomes 'o' + "nPlayListener" = "onPlayListener", then "onPlay". That is
 * the same string getEventName returns for a PlayEvent. An anonymous listener class throws at the
 * !!.
 */
internal fun getEventListenerMethodName(listenerClass: KClass<out EventListener<*>>): String {
    val simpleName = listenerClass.simpleName!!
    val name = simpleName.substring(1)
    return "${Character.toLowerCase(simpleName[0])}$name".replace("Listener", "")
}

/**
 * Returns the single value held by lazyLogger, building it on the first call only.
 */
internal fun getLogger(): b {
    return lazyLogger.value
}

/**
 * Removes any object bound under name before binding the new one, so the name never keeps an
 * earlier binding; passing null leaves the name unbound.
 */
internal fun WebView.replaceJavascriptInterface(javascriptInterface: Any?, name: String) {
    removeJavascriptInterface(name)
    javascriptInterface?.let {
        addJavascriptInterface(javascriptInterface, name)
    }
}

/**
 * True when URLUtil.isValidUrl accepts the receiver; the check works on the string alone and makes
 * no network request.
 */
fun String.isValidUrl(): Boolean = URLUtil.isValidUrl(this)
