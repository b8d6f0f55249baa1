/*
 * Exposes a player, its fullscreen and picture-in-picture controls, casting, ad click tracking and
 * web UI settings to JavaScript in a WebView through @JavascriptInterface methods. Getters return
 * primitives directly or JSON text encoded with JsonConverter.webUi, which the page must parse.
 * Setters that take structured values decode JSON the same way. Play, pause, seek, timeShift,
 * skipAd and click-through reporting are launched on a coroutine scope owned by this bridge, while
 * the other calls run on whatever thread JavaScript uses to call in. UI lifecycle callbacks from
 * the page are relayed to the wrapped PlayerUiListener, and dispose tears down the ad tracker and
 * the scope.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.JavascriptInterface
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThumbnailHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class JavascriptPlayerBridge(
    private val player: Player,
    private val userInterface: UserInterfaceApi,
    private val playerUiListener: PlayerUiListener,
    private val cast: RemoteControlApi,
    scopeProvider: ScopeProvider,
    private val adTracker: AdSource,
    private val uiConfig: UiConfig.WebUi,
) : PlayerUiListener, Disposable {
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    @JavascriptInterface
    fun play() {
        // Fire-and-forget: JavaScript gets no result and the call returns before play has run.
        scope.launch { player.play() }
    }

    @JavascriptInterface
    fun pause() {
        scope.launch { player.pause() }
    }

    @JavascriptInterface
    fun mute() {
        // Unlike play, mute runs directly on the calling thread.
        player.mute()
    }

    @JavascriptInterface
    fun unmute() {
        player.unmute()
    }

    @JavascriptInterface
    fun getCurrentTime() = player.currentTime

    /**
     * With no source, an empty list is encoded, so JavaScript receives "[]" rather than null.
     */
    @JavascriptInterface
    fun getAvailableAudio() = JsonConverter.webUi.encodeToString(player.source?.availableAudioTracks ?: listOf())

    @JavascriptInterface
    fun getAudio(): String? = JsonConverter.webUi.encodeToString(player.audio)

    @JavascriptInterface
    fun setAudio(trackId: String) {
        player.setAudio(trackId)
    }

    @JavascriptInterface
    fun getAvailableAudioQualities() =
        JsonConverter.webUi.encodeToString(player.availableAudioQualities)

    @JavascriptInterface
    fun getAudioQuality(): String? = JsonConverter.webUi.encodeToString(player.audioQuality)

    /**
     * Only the level value of the audio forward-duration buffer is returned; the rest of the
     * buffer level object is dropped.
     */
    @JavascriptInterface
    fun getAudioBufferLength() = player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Audio).level

    @JavascriptInterface
    fun setAudioQuality(qualityId: String) {
        player.setAudioQuality(qualityId)
    }

    @JavascriptInterface
    fun getAvailableVideoQualities() =
        JsonConverter.webUi.encodeToString(player.availableVideoQualities)

    @JavascriptInterface
    fun getVideoQuality(): String? = JsonConverter.webUi.encodeToString(player.videoQuality)

    @JavascriptInterface
    fun getVideoBufferLength() = player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Video).level

    @JavascriptInterface
    fun setVideoQuality(qualityId: String) {
        player.setVideoQuality(qualityId)
    }

    /**
     * A negative duration is reported as zero. For example, -1.0 becomes 0.0, while 120.5 stays
     * 120.5.
     */
    @JavascriptInterface
    fun getDuration(): Double = player.duration.coerceAtLeast(0.0)

    @JavascriptInterface
    fun getTimeShift(): Double = player.timeShift

    @JavascriptInterface
    fun getSubtitle(): String? = JsonConverter.webUi.encodeToString(player.subtitle)

    @JavascriptInterface
    fun getAvailableSubtitles() = JsonConverter.webUi.encodeToString(player.availableSubtitles)

    /**
     * A null identifier is passed on to the player unchanged.
     */
    @JavascriptInterface
    fun setSubtitle(identifier: String?) {
        player.setSubtitle(identifier)
    }

    @JavascriptInterface
    fun getStereo(): Boolean = player.vr.isStereo

    @JavascriptInterface
    fun setStereo(isStereo: Boolean) {
        player.vr.isStereo = isStereo
    }

    @JavascriptInterface
    fun getMaxTimeShift(): Double = player.maxTimeShift

    @JavascriptInterface
    fun getPlaybackSpeed(): Float = player.playbackSpeed

    @JavascriptInterface
    fun setPlaybackSpeed(speed: Float) {
        player.playbackSpeed = speed
    }

    @JavascriptInterface
    fun isLive(): Boolean = player.isLive

    @JavascriptInterface
    fun isStalled(): Boolean = player.isStalled

    @JavascriptInterface
    fun isPaused(): Boolean = player.isPaused

    @JavascriptInterface
    fun isPlaying(): Boolean = player.isPlaying

    @JavascriptInterface
    fun isMuted(): Boolean = player.isMuted

    @JavascriptInterface
    fun getVolume(): Int = player.volume

    @JavascriptInterface
    fun setVolume(volume: Int) {
        player.volume = volume
    }

    @JavascriptInterface
    fun seek(time: Double) {
        scope.launch { player.seek(time) }
    }

    @JavascriptInterface
    fun timeShift(time: Double) {
        scope.launch { player.timeShift(time) }
    }

    /**
     * The whole player config is serialized again on every call.
     */
    @JavascriptInterface
    fun getConfig(): String = JsonConverter.webUi.encodeToString(player.config)

    @JavascriptInterface
    fun getSource(): String? {
        val currentSource = player.source

        // Source config is returned only when the loading state is Loaded. With no source, or with
        // one not yet loaded, the result is null.
        return if (currentSource?.loadingState == LoadingState.Loaded) {
            JsonConverter.webUi.encodeToString(player.source?.config)
        } else {
            null
        }
    }

    @JavascriptInterface
    fun exitFullscreen() {
        userInterface.exitFullscreen()
    }

    @JavascriptInterface
    fun enterFullscreen() {
        userInterface.enterFullscreen()
    }

    @JavascriptInterface
    fun isFullscreen() = userInterface.isFullscreen

    @JavascriptInterface
    fun isPictureInPictureAvailable() = userInterface.isPictureInPictureAvailable

    @JavascriptInterface
    fun isPictureInPicture() = userInterface.isPictureInPicture

    @JavascriptInterface
    fun enterPictureInPicture() {
        userInterface.enterPictureInPicture()
    }

    @JavascriptInterface
    fun exitPictureInPicture() {
        userInterface.exitPictureInPicture()
    }

    @JavascriptInterface
    fun castVideo() {
        cast.castVideo()
    }

    @JavascriptInterface
    fun castStop() {
        cast.castStop()
    }

    @JavascriptInterface
    fun isCastAvailable(): Boolean {
        return cast.isCastAvailable
    }

    @JavascriptInterface
    fun isCasting(): Boolean {
        return cast.isCasting
    }

    @JavascriptInterface
    fun getCustomUiConfigOptions(): String {
        // Absent custom options become "{}", so JavaScript always receives text that parses as a
        // JSON object.
        return uiConfig.customOptions ?: "{}"
    }

    @JavascriptInterface
    fun getPlaybackAudioData(): String = JsonConverter.webUi.encodeToString(player.playbackAudioData)

    @JavascriptInterface
    fun getPlaybackVideoData(): String = JsonConverter.webUi.encodeToString(player.playbackVideoData)

    @JavascriptInterface
    fun getViewingDirectionChangeThreshold(): Double = player.vr.viewingDirectionChangeThreshold

    @JavascriptInterface
    fun setViewingDirectionChangeThreshold(value: Double) {
        player.vr.viewingDirectionChangeThreshold = value
    }

    @JavascriptInterface
    fun getViewingDirectionChangeEventInterval(): Double = player.vr.viewingDirectionChangeEventInterval

    @JavascriptInterface
    fun setViewingDirectionChangeEventInterval(value: Double) {
        player.vr.viewingDirectionChangeEventInterval = value
    }

    @JavascriptInterface
    fun getViewingDirection(): String? = JsonConverter.webUi.encodeToString(player.vr.viewingDirection)

    @JavascriptInterface
    fun setViewingDirection(viewingDirection: String?) {
        // A null string sets the viewing direction to null. Malformed JSON makes decodeFromString
        // throw instead of changing the direction.
        player.vr.viewingDirection = viewingDirection?.let {
            JsonConverter.webUi.decodeFromString(it)
        }
    }

    @JavascriptInterface
    fun isGyroscopeEnabled(): Boolean = player.vr.isGyroscopeEnabled

    @JavascriptInterface
    fun enableGyroscope() {
        player.vr.isGyroscopeEnabled = true
    }

    @JavascriptInterface
    fun disableGyroscope() {
        player.vr.isGyroscopeEnabled = false
    }

    @JavascriptInterface
    fun moveViewingDirection(offset: String?) {
        // A missing offset falls back to the zero vector, so the direction is moved by nothing
        // rather than skipped.
        val offsetVector = offset?.let { JsonConverter.webUi.decodeFromString<Vector3>(offset) }
            ?: Vector3(0.0, 0.0, 0.0)
        player.vr.moveViewingDirection(offsetVector)
    }

    @JavascriptInterface
    fun skipAd() {
        // Launched like play, so the skip happens after this method has returned.
        scope.launch { player.skipAd() }
    }

    @JavascriptInterface
    fun clickThroughUrlOpened(adId: String?) {
        // The current ad is read inside the coroutine, so the comparison uses the ad active when
        // it runs, not when JavaScript called. For example, with adId "a1" and current ad "a2",
        // nothing is reported. A null adId with no current ad also matches, but the safe call then
        // does nothing.
        scope.launch {
            val currentAd = adTracker.currentAd()
            // only report the click-through for the ad that is currently active
            if (currentAd?.id == adId) {
                currentAd?.clickThroughUrlOpened()
            }
        }
    }

    @JavascriptInterface
    fun getDroppedVideoFrames(): Int = player.droppedVideoFrames

    @JavascriptInterface
    fun getUiConfig(): String {
        // Builds a fresh JSON object of three settings on each call; the factory function value
        // comes from the configured UI variant.
        return buildJsonObject {
            put("playbackSpeedSelectionEnabled", uiConfig.playbackSpeedSelectionEnabled)
            put("forceSubtitlesIntoViewContainer", uiConfig.forceSubtitlesIntoViewContainer)
            put("uiManagerFactoryFunction", uiConfig.variant.uiManagerFactoryFunction)
        }.toString()
    }

    @JavascriptInterface
    fun getThumbnail(time: Double): String {
        // Declared var because a file thumbnail is replaced by a copy with a rewritten URI.
        var thumbnail = player.getThumbnail(time)

        // ensure that the URI is valid in JS string.
        if (thumbnail != null && thumbnail.uri.scheme == "file") {
            val replacedUrl = thumbnail.uri.toString().replace("\n", "%0A")
            val newUrl = Uri.parse(replacedUrl)
            thumbnail = ThumbnailHelper.generateThumbnailWithNewUri(thumbnail, newUrl)
        }

        return JsonConverter.webUi.encodeToString(thumbnail)
    }

    // region: Disposable
    override fun dispose() {
        // After cancel, launched coroutines that have not started never run their bodies, and
        // later launches on this scope are cancelled straight away. Bridge calls that go straight
        // to the player still work.
        adTracker.dispose()
        scope.cancel()
    }
    // endregion

    // region: PlayerUiListener
    @JavascriptInterface
    override fun onUiManagerInitializationError(error: String) {
        // The bridge implements PlayerUiListener only so the page can call these methods. Each one
        // relays its arguments unchanged to the wrapped listener.
        playerUiListener.onUiManagerInitializationError(error)
    }

    @JavascriptInterface
    override fun uiReady() {
        playerUiListener.uiReady()
    }

    @JavascriptInterface
    override fun onUnsupportedUiVersionDetected() {
        playerUiListener.onUnsupportedUiVersionDetected()
    }

    @JavascriptInterface
    override fun setUiSizes(containerWidth: Double, containerHeight: Double) {
        // Container sizes are passed on exactly as the page reports them, with no rounding or
        // validation.
        playerUiListener.setUiSizes(containerWidth, containerHeight)
    }
    // endregion
}
