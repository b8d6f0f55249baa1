/*
 * Connects a Bitmovin Player to the analytics PlayerAdapter. Player events are turned into fire*
 * calls for start, join, pause, seek, buffer, error and stop, and the getters report either live
 * player values or cached ones. Quality data arrives through quality-change events and is cached
 * in the last* fields, which hold base-class defaults at init and again after stop. Playhead and
 * duration are read live only while a view has started and no ad is playing. When the adapter is
 * built from a PlayerView that has a WebView child, an inner JavaScript bridge turns web seek-bar
 * scrubs into the SeekBar callbacks, and these mute pause and seek-end reports while a drag is in
 * progress.
 */
package com.npaw.bitmovin

import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.SeekBar
import androidx.core.view.children
import com.bitmovin.player.BuildConfig
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.core.util.StringUtil
import com.npaw.shared.extensions.Log
import com.npaw.analytics.utils.Log as AnalyticsLog

/**
 * The constructor is private, so a WebView is supplied only through the PlayerView constructor.
 */
open class BitmovinAdapter private constructor(player: Player?, private val webView: WebView?) :
        PlayerAdapter<Player>(player), SeekBar.OnSeekBarChangeListener {

    /**
     * No WebView is given here, so the web UI scrub bridge is never installed and scrubs are seen
     * only through Seek and Seeked events.
     */
    constructor(player: Player?) : this(player, null)

    /**
     * Both the player and the first direct WebView child of the view may be null.
     */
    constructor(playerView: PlayerView?) : this(playerView?.player, playerView?.findWebView())

    /**
     * These caches stay null until the first getter call after a view starts, and they keep their
     * content values while ads play.
     */
    private var lastDuration: Double? = null
    private var lastPlayhead: Double? = null

    /**
     * These have no initializer and are assigned in init. Quality events update them, and
     * waitForPostRollAndFireStop restores them.
     */
    private var lastBitrate: Long?
    private var lastFps: Double?
    private var lastRendition: String?
    private var lastVideoCodec: String?
    private var lastAudioCodec: String?

    // Used to check whether a scrub event is being performed
    private var isScrubbing: Boolean = false

    /**
     * Holds the last playhead value reported under a `TimeShifted` event
     * in order to avoid sending duplicate BUFFER_START events due to the stall occurring
     * as a result of a time-shift.
     */
    private var timeShiftedPlayhead: Double? = null

    /**
     * The bridge is lazy, so it is only built when a WebView exists and registerListeners or
     * unregisterListeners reaches it.
     */
    private val bitmovinWebUIInterface by lazy { BitmovinWebUIInterface() }

    /*
     * Event listeners
     */

    private val playEvent = EventListener<PlayerEvent.Play> {
        // Play during an ad does not start the content view.
        player?.let {
            if (!it.isAd) fireStart()
        }
    }

    private val playingEvent = EventListener<PlayerEvent.Playing> {
        // Every Playing event fires resume first and then join.
        fireResume()
        fireJoin()
    }

    private val pausedEvent = EventListener<PlayerEvent.Paused> {
        player?.let {
            // A pause while isScrubbing is true is not reported, so the drag is reported only as a
            // seek.
            if (!it.isAd && !isScrubbing) {
                firePause()
            }
        }
    }

    /**
     * A live time-shift opens a seek, and TimeShifted closes it.
     */
    private val timeShiftEvent = EventListener<PlayerEvent.TimeShift> {
        fireSeekBegin()
    }

    private val seekEvent = EventListener<PlayerEvent.Seek> {
        fireSeekBegin()
    }

    /*
     * SeekBar.OnSeekBarChangeListener callbacks, also invoked by the web UI scrub handlers.
     */

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // The flag is set before the seek begins, so Paused and Seeked events are ignored until
        // the touch is released.
        isScrubbing = true

        fireSeekBegin()
    }

    /**
     * The body is empty because the interface requires the method and progress steps are not
     * reported.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Only the flag is cleared here. The seek end is reported by the next Seeked event that
        // arrives after release.
        isScrubbing = false
    }

    private val seekedEvent = EventListener<PlayerEvent.Seeked> {
        // A Seeked event that comes during a drag does not close the seek.
        if (!isScrubbing)
            fireSeekEnd()
    }

    private val playbackFinishedEvent = EventListener<PlayerEvent.PlaybackFinished> {
        // Refreshes the cached playhead before stopping
        playhead
        waitForPostRollAndFireStop()
    }

    private val timeShiftedEvent = EventListener<PlayerEvent.TimeShifted> {
        fireSeekEnd()
        // The playhead is stored after the seek end so that the stall which follows the time-shift
        // can be recognized below.
        timeShiftedPlayhead = playhead
    }

    private val stallStartedEvent = EventListener<PlayerEvent.StallStarted> { // Buffer_start
        with(AnalyticsLog) { Log.analytics.debug("Bitmovin: stallStartedEvent") }
        // A stall that comes before Play can also start the view, unless an ad is playing.
        player?.let {
            if (!it.isAd) fireStart()
        }

        // A local copy is taken so the comparison uses one stable value.
        val tsPlayhead = timeShiftedPlayhead

        // Example: TimeShifted stores 120.0. A stall at playhead 120.0 sends no buffer begin and
        // keeps the marker. A later stall at 135.0 sends buffer begin and clears the marker. The
        // playhead may be the cached value.
        when {
            tsPlayhead == null -> fireBufferBegin()
            tsPlayhead != playhead -> {
                // The playhead moved since the time-shift, so this stall is a real buffering
                fireBufferBegin()
                timeShiftedPlayhead = null
            }
            else -> { }
        }
    }

    private val stallEndedEvent = EventListener<PlayerEvent.StallEnded> { // Buffer_end
        with(AnalyticsLog) { Log.analytics.debug("Bitmovin: stallEndedEvent") }
        // The buffer end is sent before join, so a first stall that ends can also mark the join.
        fireBufferEnd()
        fireJoin()
    }

    private val errorEvent = EventListener<PlayerEvent.Error> {
        // The numeric error code is sent as a string together with the player's message.
        fireFatalError(it.code.toString(), it.message)
    }

    private val sourceErrorEvent = EventListener<SourceEvent.Error> {
        fireFatalError(it.code.toString(), it.message)
    }

    private val videoPlaybackQualityChangedEvent = EventListener<PlayerEvent.VideoPlaybackQualityChanged> {
        with(AnalyticsLog) { Log.analytics.verbose("event VideoPlaybackQualityChanged") }
        // A null quality leaves the earlier video values unchanged.
        it.newVideoQuality?.let { newVideoQuality ->
            lastBitrate = newVideoQuality.bitrate.toLong()
            lastFps = newVideoQuality.frameRate.toDouble()
            lastVideoCodec = newVideoQuality.codec
            // The rendition label is built from width, height and bitrate.
            lastRendition = StringUtil.rendition(newVideoQuality.width, newVideoQuality.height, newVideoQuality.bitrate)
        }
    }

    private val audioPlaybackQualityChangedEvent = EventListener<PlayerEvent.AudioPlaybackQualityChanged> {
        // Unlike the video handler, a null quality sets the audio codec to null.
        lastAudioCodec = it.newAudioQuality?.codec
    }

    /**
     * Kotlin runs initializers in the order they are declared, so every listener above is already
     * built when registerListeners runs. Moving this block higher would register null listeners.
     */
    init {
        lastBitrate = super.getBitrate()
        lastFps = super.getFramesPerSecond()
        lastRendition = super.getRendition()
        lastVideoCodec = super.getVideoCodec()
        lastAudioCodec = super.getAudioCodec()
        registerListeners()
    }

    /*
     * Overrides
     */

    override fun fireStart(params: Map<String, String>?) {
        // A new view clears both caches so the previous view's duration and playhead are not
        // reported.
        if (!flagsState.isStarted) {
            lastDuration = null
            lastPlayhead = null
        }
        super.fireStart(params)
    }

    override fun getAdapterVersion(): String = "7.3.6"

    override fun getAudioCodec(): String? = lastAudioCodec

    override fun getBitrate(): Long? = lastBitrate

    override fun getDroppedFrames(): Int? = player?.droppedVideoFrames

    override fun getDuration(): Double? {
        if (!flagsState.isStarted) {
            lastDuration = null
        } else if (videoAdapter?.flagsState?.isAdBreakStarted == false && player?.isAd == false) {
            lastDuration = player?.duration
        }

        return lastDuration
    }

    override fun getFramesPerSecond(): Double? = lastFps

    /**
     * The value is multiplied by 1000 only when videoAdapter reports a live stream, for example a
     * timeShift of 5.0 gives 5000.0. Otherwise it is null.
     */
    override fun getLatency(): Double? = player?.timeShift?.toDouble()?.takeIf { videoAdapter?.isLive == true }?.times(1000)

    override fun getPlayRate(): Double? {
        // While paused, the base-class rate is reported instead of the player's configured speed.
        return if (flagsState.isPaused) {
            super.getPlayRate()
        } else {
            // The base rate is also used when the player or its speed is null.
            player?.playbackSpeed?.toDouble() ?: super.getPlayRate()
        }
    }

    override fun getPlayerName(): String = "Bitmovin"

    /**
     * The version is looked up in order: the static sdkVersion field on Player, then
     * BuildConfig.VERSION_NAME, then the fixed literal. Any Throwable, including a missing field
     * or a failed cast, moves on to the next step.
     */
    override fun getPlayerVersion(): String = "Bitmovin-${try {
        Player::class.java.getField("sdkVersion").get(null) as String
    } catch (ignore: Throwable) {
        try {
            BuildConfig::class.java.getField("VERSION_NAME").get(null) as String
        } catch (ignore: Throwable) {
            "3.4.0"
        }
    }}"
    
    /**
     * This follows the same rules as getDuration: null before start, live outside ads, otherwise
     * the last cached value.
     */
    override fun getPlayhead(): Double? {
        if (!flagsState.isStarted) {
            lastPlayhead = null
        } else if (videoAdapter?.flagsState?.isAdBreakStarted == false && player?.isAd == false) {
            lastPlayhead = player?.currentTime
        }

        return lastPlayhead
    }

    override fun getRendition(): String? = lastRendition

    override fun getResource(): String? = player?.source?.config?.url

    override fun getTitle(): String? = player?.source?.config?.title

    override fun getVideoCodec(): String? = lastVideoCodec

    override fun isLive(): Boolean? = player?.isLive

    /**
     * The method is final because init calls it. The base class registers first, and the bridge is
     * added only when both the WebView and the player are non-null.
     */
    final override fun registerListeners() {
        super.registerListeners()

        webView?.let {
            player?.let { safePlayer -> bitmovinWebUIInterface.addTo(it, safePlayer) }
        }

        player?.on(PlayerEvent.Play::class.java, playEvent)
        player?.on(PlayerEvent.Playing::class.java, playingEvent)
        player?.on(PlayerEvent.Paused::class.java, pausedEvent)
        player?.on(PlayerEvent.Seek::class.java, seekEvent)
        player?.on(PlayerEvent.Seeked::class.java, seekedEvent)
        player?.on(PlayerEvent.TimeShift::class.java, timeShiftEvent)
        player?.on(PlayerEvent.TimeShifted::class.java, timeShiftedEvent)
        player?.on(PlayerEvent.PlaybackFinished::class.java, playbackFinishedEvent)
        player?.on(PlayerEvent.StallStarted::class.java, stallStartedEvent)
        player?.on(PlayerEvent.StallEnded::class.java, stallEndedEvent)
        player?.on(PlayerEvent.Error::class.java, errorEvent)
        player?.on(SourceEvent.Error::class.java, sourceErrorEvent)
        player?.on(PlayerEvent.VideoPlaybackQualityChanged::class.java, videoPlaybackQualityChangedEvent)
        player?.on(PlayerEvent.AudioPlaybackQualityChanged::class.java, audioPlaybackQualityChangedEvent)
    }

    /**
     * This sets the cache to zero without reading the player, and the next getPlayhead call during
     * content replaces it.
     */
    override fun resetPlayhead() {
        lastPlayhead = 0.toDouble()
    }

    override fun unregisterListeners() {
        // The bridge is removed first, and super.unregisterListeners runs last, which is the
        // reverse of registration.
        webView?.let {
            bitmovinWebUIInterface.removeFrom(it)
        }

        player?.off(PlayerEvent.Play::class.java, playEvent)
        player?.off(PlayerEvent.Playing::class.java, playingEvent)
        player?.off(PlayerEvent.Paused::class.java, pausedEvent)
        player?.off(PlayerEvent.Seek::class.java, seekEvent)
        player?.off(PlayerEvent.Seeked::class.java, seekedEvent)
        player?.off(PlayerEvent.TimeShift::class.java, timeShiftEvent)
        player?.off(PlayerEvent.TimeShifted::class.java, timeShiftedEvent)
        player?.off(PlayerEvent.PlaybackFinished::class.java, playbackFinishedEvent)
        player?.off(PlayerEvent.StallStarted::class.java, stallStartedEvent)
        player?.off(PlayerEvent.StallEnded::class.java, stallEndedEvent)
        player?.off(PlayerEvent.Error::class.java, errorEvent)
        player?.off(SourceEvent.Error::class.java, sourceErrorEvent)
        player?.off(PlayerEvent.VideoPlaybackQualityChanged::class.java, videoPlaybackQualityChangedEvent)
        player?.off(PlayerEvent.AudioPlaybackQualityChanged::class.java, audioPlaybackQualityChangedEvent)
        super.unregisterListeners()
    }

    override fun waitForPostRollAndFireStop(params: Map<String, String>?) {
        // After the base stop, the scrub and time-shift state is reset and the quality caches go
        // back to base defaults, so the next view starts clean.
        super.waitForPostRollAndFireStop(params)
        isScrubbing = false
        timeShiftedPlayhead = null

        lastRendition = super.getRendition()
        lastBitrate = super.getBitrate()
        lastFps = super.getFramesPerSecond()
        lastVideoCodec = super.getVideoCodec()
        lastAudioCodec = super.getAudioCodec()
    }
    
    /**
     * JavaScript bridge that hooks the scrub events of the Bitmovin web UI seek bar
     * once the player is ready.
     */
    inner class BitmovinWebUIInterface {
        /**
         * This is the global JavaScript object name, and the seek bar and handler references are
         * stored as properties on it.
         */
        private val name: String = "npawBitmovinAdapterInterface"
        private val seekBar = "$name._seekBar"
        private val startScrubHandler = "$name._startScrubHandler"
        private val endScrubHandler = "$name._endScrubHandler"
        /**
         * This lets unregister skip the script when the handlers were never registered, for
         * example when the bridge is removed before Ready.
         */
        private var eventHandlersRegistered = false

        /**
         * Synchronized keeps the flag consistent between the Ready callback and the removal call.
         */
        @Synchronized
        internal fun registerEventHandlers(webView: WebView) {
            eventHandlersRegistered = true

            // It takes the first element with class bmpui-seekbar. If there is none, the value is
            // undefined and the guard below skips subscribing.
            val getSeekBarCommand = "$seekBar = document.getElementsByClassName('bmpui-seekbar')[0];"
            val startScrubHandlerCommand = "$startScrubHandler = (e) => { $name.onScrub(); };"
            val endScrubHandlerCommand = "$endScrubHandler = (e) => { $name.onScrubbed(); };"
            // The same handler objects and capture flag (true) are kept, so removeEventListener
            // can match them later.
            val subscribeToSeekBarCommand = "if ($seekBar != undefined) {" +
                    "$seekBar.addEventListener('touchstart', $startScrubHandler, true);" +
                    "$seekBar.addEventListener('touchend', $endScrubHandler, true);" +
                    "$seekBar.addEventListener('mousedown', $startScrubHandler, true);" +
                    "$seekBar.addEventListener('mouseup', $endScrubHandler, true);" +
                    "}"

            val event = "javascript:" +
                    getSeekBarCommand +
                    startScrubHandlerCommand +
                    endScrubHandlerCommand +
                    subscribeToSeekBarCommand

            // A javascript: URL runs the script inside the loaded page.
            webView.loadUrl(event)
        }

        @Synchronized
        private fun unregisterEventHandlers(webView: WebView) {
            // If nothing was registered, the page is left untouched.
            if (!eventHandlersRegistered) {
                return
            }

            eventHandlersRegistered = false

            val unsubscribeFromSeekBarCommand = "if ($seekBar != undefined) {" +
                    "$seekBar.removeEventListener('touchstart', $startScrubHandler, true);" +
                    "$seekBar.removeEventListener('touchend', $endScrubHandler, true);" +
                    "$seekBar.removeEventListener('mousedown', $startScrubHandler, true);" +
                    "$seekBar.removeEventListener('mouseup', $endScrubHandler, true);" +
                    "}"

            // The stored references are cleared so that a later registration starts fresh.
            val clearSeekBarCommand = "$seekBar = undefined;"
            val clearStartScrubHandlerCommand = "$startScrubHandler = undefined;"
            val clearEndScrubHandlerCommand = "$endScrubHandler = undefined;"

            val event = "javascript:" +
                    unsubscribeFromSeekBarCommand +
                    clearSeekBarCommand +
                    clearStartScrubHandlerCommand +
                    clearEndScrubHandlerCommand

            webView.loadUrl(event)
        }

        /**
         * The interface is exposed at once, while the DOM hooks are installed only on the next
         * Ready event.
         */
        fun addTo(webView: WebView, player: Player) {
            webView.addJavascriptInterface(this, name)
            player.next(PlayerEvent.Ready::class) {
                registerEventHandlers(webView)
            }
        }

        fun removeFrom(webView: WebView) {
            // The script that removes listeners runs before the JavaScript object is taken away.
            unregisterEventHandlers(webView)
            webView.removeJavascriptInterface(name)
        }

        @JavascriptInterface
        fun onScrub() {
            // JavascriptInterface methods run off the UI thread, so the callback is posted to the
            // WebView's thread.
            this@BitmovinAdapter.webView?.post { this@BitmovinAdapter.onStartTrackingTouch(null) }
        }

        @JavascriptInterface
        fun onScrubbed() {
            // This ends the scrub on the WebView's thread, and the following Seeked event reports
            // the seek end.
            this@BitmovinAdapter.webView?.post { this@BitmovinAdapter.onStopTrackingTouch(null) }
        }
    }
}

private fun PlayerView.findWebView(): WebView? {
    // Only direct children are searched. A WebView nested deeper gives null, and then no scrub
    // bridge is installed.
    return this.children.filterIsInstance<WebView>().firstOrNull()
}
