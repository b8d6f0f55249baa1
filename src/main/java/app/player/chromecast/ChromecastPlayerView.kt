/*
 * Drives the player control overlay while playback runs on a Cast receiver. Construction wires the
 * buttons, creates the timer whose completion advances the playlist, and shows or hides the
 * control container to follow the motion layout. Receiver events reach the callback given to
 * PlaybackController.fetchStream in observeChromecastState, which onLiveStatusChanged and
 * onCastDisconnected each call again. Those events drive the play/pause buttons, the seek bar
 * maximum, the current time and the audio list. The isSeeking and isSeekPending flags are shared
 * by the seek bar listener and the event handler, so receiver times don't overwrite the bar during
 * a drag or an in-flight seek.
 */
package app.player.chromecast

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.PlayerControlsBinding
import app.player.PlayerControls
import app.player.PlaylistNavigator
import app.player.ProgressTimer
import app.sheet.base.AudioTrackSheet
import app.util3.formatSeconds
import app.util3.fadeInWithEnd
import app.util3.fadeOut
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio
import es.zenvivex.laligatv.mobile.features.player.MbCustomProgressBar
import es.zenvivex.laligatv.mobile.features.player.SingleViewTouchableMotionLayout
import logging.ErrorLogger
import playback.CastControls
import playback.PlaybackController

class ChromecastPlayerView(
    private val binding:                         PlayerControlsBinding,
    private val mbCustomProgressBar:             MbCustomProgressBar,
    private val singleViewTouchableMotionLayout: SingleViewTouchableMotionLayout,
    private val mbPlayerUIUserActions:           CastControls,
    private val mbPlayerBehaviour:               PlayerControls,
    private val mbPlayerChangeVideo:             PlaylistNavigator,
    private val fragmentParent:                  Fragment?,
    private val chromecastActionsDelegate:       PlaybackController,
) {
    /**
     * Set by onLiveStatusChanged and cleared by onCastDisconnected; it enables the jump-to-live
     * check in bindSeekBar and, unless isTimeshift is also set, blocks setSeekBarMax.
     */
    private var isLive         = false
    private var isTimeshift    = false
    /**
     * Last receiver position, truncated from the Double in onCastTimeUpdated and left unchanged
     * while a seek is in progress or pending.
     */
    var currentTime            = 0L
        private set
    /**
     * True between the seek bar's start and stop touch callbacks.
     */
    private var isSeeking      = false
    /**
     * Set once the debounced seek request is sent, and cleared by showPauseButton or the Ended
     * event; while it is set, onCastTimeUpdated drops receiver times so the bar doesn't jump back
     * to the old position.
     */
    private var isSeekPending  = false

    /**
     * Assigned by initCircleProgress during init; stopCircleProgress and cancelCircleProgress
     * check isInitialized before cancelling.
     */
    private lateinit var mbCircleProgressBarManager:   ProgressTimer
    /**
     * Created on the first showAudioSheet call and reused afterwards.
     */
    private lateinit var mbChromecastAudioSheetDialog: AudioTrackSheet
    var selectedAudio:                                 Audio? = null
        private set
    var castDuration                                   = 0L
        private set

    /**
     * Bound to the main looper, so the debounced seek runs on the UI thread.
     */
    private val handler        = Handler(Looper.getMainLooper())
    /**
     * Holds the last posted seek so the next drag movement can remove it; the initial no-op gives
     * removeCallbacks something to target.
     */
    private var progressRunnable: Runnable = Runnable { }

    // ── Init ──────────────────────────────────────────────────────────────────

    init {
        // initCircleProgress has to run before bindMetadata, which starts the timer without an
        // isInitialized check.
        bindControls()
        initCircleProgress()
        bindExpandButton()
        syncMinimizedState()
        // The R.id.start state shows the controls; every other state hides them.
        singleViewTouchableMotionLayout.addCallback {
            if (it == R.id.start) showContainer() else hideContainer()
        }
        // Local-only controls are hidden, and the audio icon stays hidden until a list with more
        // than one track arrives.
        binding.pipIcon.visibility = View.GONE
        binding.fullscreenContainer.visibility = View.GONE
        binding.sendChromecastInfo.visibility = View.VISIBLE
        binding.audioIcon.visibility = View.GONE
        binding.backgroundImage.visibility = View.VISIBLE
    }

    fun onMetadataReady() {
        bindMetadata()
        mbPlayerBehaviour.showControls()
    }

    /**
     * Restarts observation so fetchStream gets the new isTimeshift value; the block passed to
     * setLiveMode calls release().
     */
    fun onLiveStatusChanged(isLiveNow: Boolean, isTimeshift: Boolean) {
        this.isLive        = true
        this.isTimeshift   = isTimeshift
        binding.ffwdButton.visibility = View.GONE
        binding.rewButton.visibility = View.GONE
        mbCustomProgressBar.setLiveMode(isLiveNow, isTimeshift) {
            chromecastActionsDelegate.release()
        }
        observeChromecastState()
    }

    /**
     * Returns the view to VOD mode with the skip buttons back, then observes again with
     * isTimeshift false.
     */
    fun onCastDisconnected() {
        isLive = false
        isTimeshift = false
        binding.ffwdButton.visibility = View.VISIBLE
        binding.rewButton.visibility = View.VISIBLE
        mbCustomProgressBar.setVodMode()
        observeChromecastState()
    }

    /**
     * For example, time 83.7 gives currentTime 83 and progress 83, and the label comes from the
     * unrounded value.
     */
    fun onCastTimeUpdated(time: Double) {
        if (!isSeekPending && !isSeeking) {
            currentTime = time.toLong()
            val label = time.formatSeconds()
            val progress = time.toInt()
            mbCustomProgressBar.setCurrentTime(label, false, progress)
            setDurationProgress(progress)
        }
    }

    fun pauseCast() {
        chromecastActionsDelegate.pause()
        mbCustomProgressBar.setLiveLabelSelected(false)
        showPlayButton()
    }

    fun resumeCast() {
        chromecastActionsDelegate.play()
        showPauseButton()
    }

    fun cancelCircleProgress() {
        if (::mbCircleProgressBarManager.isInitialized) mbCircleProgressBarManager.cancel()
    }

    fun showPlayButton() { binding.playButton.visibility = View.VISIBLE; binding.pauseButton.visibility = View.GONE }
    /**
     * A Playing event after a seek reaches this point, so receiver times are accepted again from
     * here on.
     */
    fun showPauseButton() {
        binding.playButton.visibility = View.GONE; binding.pauseButton.visibility = View.VISIBLE
        isSeekPending = false
    }

    /**
     * Shows the ended overlay with the current video's title and starts the timer; Next cancels
     * the timer and advances, and Cancel hides both buttons and switches to the close/repeat
     * layout.
     */
    fun bindMetadata() {
        mbPlayerChangeVideo.getCurrentVideo()?.let { binding.endedNextVideoTitle.text = it.name }
        binding.nextVideoCancel.visibility = View.VISIBLE
        binding.nextVideoButton.visibility = View.VISIBLE
        binding.endedContainer.visibility = View.VISIBLE
        binding.endedNextVideoContainer.visibility = View.VISIBLE
        binding.playingView.visibility = View.GONE
        mbCircleProgressBarManager.start()
        binding.nextVideoButton.setOnClickListener {
            mbCircleProgressBarManager.cancel()
            mbPlayerChangeVideo.next()
        }
        binding.nextVideoCancel.setOnClickListener {
            it.visibility = View.GONE
            binding.nextVideoButton.visibility = View.GONE
            showCloseButton()
        }
    }


    /**
     * When the timer built with 5 and the circle bar completes, it calls next().
     */
    fun initCircleProgress() {
        mbCircleProgressBarManager = ProgressTimer(5, binding.circleProgressBar) {
            mbPlayerChangeVideo.next()
        }
    }

    fun bindControls() {
        binding.playButton.setOnClickListener  { resumeCast() }
        binding.pauseButton.setOnClickListener { pauseCast() }
        // Both skip buttons pass the seek bar's current progress to the delegate.
        binding.rewButton.setOnClickListener { chromecastActionsDelegate.skipTo(mbCustomProgressBar.getSeekbarProgress()) }
        binding.ffwdButton.setOnClickListener {
            chromecastActionsDelegate.setPosition(mbCustomProgressBar.getSeekbarProgress())
        }
        mbPlayerUIUserActions.attachRouteButton(binding.chromecastButton)
        binding.moreOptionsIcon.setOnClickListener { mbPlayerUIUserActions.detachRouteButton() }
    }

    fun bindNavigationButtons() {
        binding.previousVideoButton.visibility = View.VISIBLE
        binding.previousVideoButton.setOnClickListener { mbPlayerChangeVideo.previous() }
        binding.nextVideoButton.visibility = View.VISIBLE
        binding.nextVideoButton.setOnClickListener { mbPlayerChangeVideo.next() }
    }

    fun setDurationProgress(progress: Int) {
        mbCustomProgressBar.setDurationRelatedOnTime(progress)
    }

    /**
     * Each call registers a fresh callback that uses the current isTimeshift.
     */
    fun observeChromecastState() {
        chromecastActionsDelegate.fetchStream(isTimeshift) { state ->
            when (state) {
                is ChromecastEvent.AudioListEvent -> showAudioButton(state.audios)
                is ChromecastEvent.SelectAudioEvent -> selectedAudio = state.currentAudio
                is ChromecastEvent.SetDurationEvent -> { setSeekBarMax(state.duration); castDuration = state.duration.toLong() }
                is ChromecastEvent.SeekEvent -> onCastTimeUpdated(state.time)
                ChromecastEvent.Playing -> showPauseButton()
                ChromecastEvent.Idle -> showPlayButton()
                ChromecastEvent.Ended -> { isSeekPending = false }
                ChromecastEvent.Loading, ChromecastEvent.Connected -> {}
                // A disconnect brings back the metadata overlay and the controls.
                ChromecastEvent.Disconnected -> onMetadataReady()
                ChromecastEvent.Error -> ErrorLogger.logMessage("Unknown Chromecast UI state")
            }
        }
    }

    fun showAudioButton(audios: List<Audio>) {
        // Needs at least two tracks and a parent fragment, whose fragment manager the sheet uses;
        // with zero or one track the icon keeps its current visibility.
        if (audios.size > 1 && fragmentParent != null) {
            binding.audioIcon.visibility = View.VISIBLE
            binding.audioIcon.setOnClickListener { showAudioSheet(audios) }
        }
    }

    fun showAudioSheet(audios: List<Audio>) {
        // The sheet is created only once
        if (!::mbChromecastAudioSheetDialog.isInitialized) {
            // The chosen track is stored in selectedAudio, so the next opening highlights it.
            mbChromecastAudioSheetDialog = AudioTrackSheet { audio ->
                selectedAudio = audio
                chromecastActionsDelegate.selectAudioTrack(audio.id)
            }
        }
        // The list and selection are set on every call. indexOf
        // gives -1 when selectedAudio is null or not in the list.
        mbChromecastAudioSheetDialog.setTracks(audios, audios.indexOf(selectedAudio))
        // The !! holds because the only listener that calls this is set after fragmentParent was
        // checked for null.
        mbChromecastAudioSheetDialog.show(fragmentParent!!.parentFragmentManager, "")
    }

    fun setSeekBarMax(duration: Int) {
        // For a live stream without timeshift, the bar keeps its previous maximum.
        if (!isLive || isTimeshift) mbCustomProgressBar.setSeekBarMax(duration)
    }

    fun bindSeekBar() {
        mbCustomProgressBar.setSeekBarListener(
            onProgressChanged = { seekbar, progress ->
                try {
                    // Changes are handled only while a touch drag is in progress.
                    if (isSeeking) {
                        if (isLive) mbCustomProgressBar.setLiveLabelSelected(false)
                        // This is a debounce: each move cancels the pending request and posts a
                        // new one 200 ms later, so moves at 0, 50 and 120 ms send a single request
                        // at about 320 ms.
                        handler.removeCallbacks(progressRunnable)
                        progressRunnable = Runnable {
                            when {
                                // On live streams, dropping within 10 of the end returns to the
                                // live edge. With max 3600, progress 3595 calls release(), and
                                // progress 3580 calls seek(3580).
                                isLive && seekbar.max - progress < 10 -> {
                                    chromecastActionsDelegate.release()
                                    mbCustomProgressBar.setLiveLabelSelected(true)
                                }
                                else -> chromecastActionsDelegate.seek(progress.toLong())
                            }
                            isSeekPending = true
                        }
                        handler.postDelayed(progressRunnable, 200)
                        // The label and duration are updated at once, so the thumb gets feedback
                        // before the request is sent.
                        mbCustomProgressBar.setCurrentTime(progress.toDouble().formatSeconds(), isLive, progress)
                        setDurationProgress(progress)
                    }
                } catch (ex: RuntimeException) { ErrorLogger.logException(ex) }
            },
            onStartTrackingTouch = { isSeeking = true },
            onStopTrackingTouch = { isSeeking = false }
        )
    }

    fun bindExpandButton() {
        binding.dropdownIcon.setOnClickListener {
            // The swipe transition must be selected before transitionToEnd so the layout animates
            // along it.
            singleViewTouchableMotionLayout.setTransition(R.id.transition_swipe)
            singleViewTouchableMotionLayout.transitionToEnd()
        }
    }

    fun syncMinimizedState() {
        // Matches the container to the layout's state at construction, because the callback only
        // reports later changes.
        if (singleViewTouchableMotionLayout.minimized) hideContainer() else showContainer()
    }

    fun showContainer() { binding.containerCustomLayout.fadeInWithEnd() }
    fun hideContainer() { binding.containerCustomLayout.fadeOut() }


    /**
     * Stops the timer and replaces the countdown with the previous/next buttons and a repeat
     * button that calls play().
     */
    fun showCloseButton() {
        stopCircleProgress()
        binding.endVideoAnimationContainer.visibility = View.GONE
        bindNavigationButtons()
        binding.endVideoRepeat.visibility = View.VISIBLE
        binding.endVideoRepeat.setOnClickListener { mbPlayerChangeVideo.play() }
    }
    fun stopCircleProgress() {
        if (::mbCircleProgressBarManager.isInitialized) mbCircleProgressBarManager.cancel()
    }
}
