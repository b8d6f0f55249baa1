/*
 * Runs the phone-side controls for a cast session: taps on play, pause, skip, seek and audio
 * choice go to ChromecastActions, and messages from the receiver update the buttons, seek bar and
 * end screen. The owner picks a mode with setVodMode or setLiveSeekBar, and both of these
 * subscribe to receiver messages; seek-bar drags are only handled once setTouchSeekBar has been
 * called. The seek-bar callbacks and updatePlaybackProgress share touching and pendingSeek, so
 * receiver progress does not move the bar during a drag or while a seek is in flight. When
 * playback ends, an end screen runs a countdown that leads to the next video.
 */
package es.zenvivex.laligatv.mobile.features.chromecast

import android.os.Handler
import android.os.Looper
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.Fragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.chromecast.models.Audio
import es.zenvivex.laligatv.mobile.features.player.MbCustomProgressBar
import es.zenvivex.laligatv.mobile.features.player.SingleViewTouchableMotionLayout
import es.zenvivex.laligatv.mobile.features.sheet.MbChromecastAudioSheetDialog
import le.CircleProgressBarManager
import le.PlaybackHost
import app.player.PlaylistNavigator
import lh.ChromecastBinding
import qd.ChromecastActions
import qd.OptionsHost
import logging.ErrorLogger as AppLogger
import yg.TimeFormatter
import yg.hide
import yg.show

/**
 * fragmentParent may be null; in that case the audio selector is never offered, because
 * showAudioSelector returns early.
 */
class MbUiChromecast(
    private val binding: ChromecastBinding,
    private val mbCustomProgressBar: MbCustomProgressBar,
    private val singleViewTouchableMotionLayout: SingleViewTouchableMotionLayout,
    private val mbPlayerUIUserActions: OptionsHost,
    private val mbPlayerBehaviour: PlaybackHost,
    private val mbPlayerChangeVideo: PlaylistNavigator,
    private val fragmentParent: Fragment?,
    private val chromecastActionsDelegate: ChromecastActions
) {
    private var liveMode = false
    private var timeshift = false
    /**
     * Holds the last receiver progress, truncated to Long. It is frozen while a seek is pending or
     * the user is dragging.
     */
    private var currentTime = 0L
    private var touching = false
    /**
     * Set when a debounced seek or goLive is sent. It is cleared by a SeekFinished or Playing
     * message, or by hidePlayButton.
     */
    private var pendingSeek = false
    private lateinit var mbCircleProgressBarManager: CircleProgressBarManager
    private lateinit var mbChromecastAudioSheetDialog: MbChromecastAudioSheetDialog
    private var currentAudio: Audio? = null
    private var duration = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The debounced seek action. It starts as a no-op so that the first removeCallbacks in a drag
     * has something to remove.
     */
    private var pendingRunnable: Runnable = Runnable {}

    init {
        bindClickListeners()
        initMbCircleProgressBarManager()
        bindInfoClick()
        // Sets the initial visibility from the current minimized state, because the transition
        // listener below only reacts to later transitions.
        syncLayoutState()
        // Completing the transition to R.id.start shows the custom controls; completing any other
        // transition hides them.
        singleViewTouchableMotionLayout.addTransitionListener { id -> if (id == R.id.start) showCustomLayout() else hideCustomLayout() }
        binding.ivPip.visibility = GONE
        binding.flFullscreenButton.visibility = GONE
        binding.sendChromecastInfo.visibility = VISIBLE
        binding.ivAudioIcon.visibility = GONE
        binding.ivBackground.visibility = VISIBLE
    }

    private fun stopCircleProgress() {
        if (::mbCircleProgressBarManager.isInitialized) {
            mbCircleProgressBarManager.stop()
        }
    }

    /**
     * Leaves the end screen for the final idle state: it stops the countdown and offers previous,
     * next and replay.
     */
    fun showEndedState() {
        stopCircleProgress()
        binding.endScreen.visibility = GONE

        showNavigationButtons()
        binding.replayButton.visibility = VISIBLE
        binding.replayButton.setOnClickListener {
            mbPlayerChangeVideo.replay()
        }
    }

    fun resetCircleProgress() {
        if (::mbCircleProgressBarManager.isInitialized) {
            mbCircleProgressBarManager.stop()
        }
    }

    private fun showNavigationButtons() {
        binding.previousButton.visibility = VISIBLE
        binding.previousButton.setOnClickListener { mbPlayerChangeVideo.previous() }

        binding.nextEpisodeButton.visibility = VISIBLE
        binding.nextEpisodeButton.setOnClickListener { mbPlayerChangeVideo.next() }
    }

    private fun onPlaybackEnded() {
        showEndScreen()
        mbPlayerBehaviour.finish()
    }

    fun getCurrentAudio(): Audio? {
        return currentAudio
    }

    fun getCurrentTime(): Long {
        return currentTime
    }

    fun getDuration(): Long {
        return duration
    }

    private fun hideCustomLayout() {
        binding.containerCustomLayout.hide()
    }

    private fun syncLayoutState() {
        if (singleViewTouchableMotionLayout.minimized) {
            hideCustomLayout()
        } else {
            showCustomLayout()
        }
    }

    private fun initMbCircleProgressBarManager() {
        // Builds the end-screen countdown with the value 5 on circleProgressBar; when it
        // completes, it moves to the next video.
        mbCircleProgressBarManager = CircleProgressBarManager(5, binding.circleProgressBar) { mbPlayerChangeVideo.next() }
    }

    /**
     * The current timeshift value is passed into subscribe, so callers must set timeshift before
     * calling this.
     */
    fun messageReceivedListener() {
        chromecastActionsDelegate.subscribe(timeshift) { message ->
            when (message) {
                is ChromecastMessage.Progress -> updatePlaybackProgress(message.value)
                ChromecastMessage.Paused -> showPlayButton()
                ChromecastMessage.Playing -> hidePlayButton()
                ChromecastMessage.Buffering -> Unit
                ChromecastMessage.Unknown -> AppLogger.Logger.log("Unknown Chromecast UI state")
                is ChromecastMessage.SeekBarMax -> {
                    setSeekBarMax(message.value)
                    // The SeekBarMax value is also kept as the duration, even when setSeekBarMax
                    // ignores it in pure live mode.
                    setDuration(message.value.toLong())
                }
                // Ends the seek lock so that updatePlaybackProgress can move the bar again.
                ChromecastMessage.SeekFinished -> pendingSeek = false
                ChromecastMessage.Ended -> onPlaybackEnded()
                is ChromecastMessage.AudioList -> showAudioSelector(message.value)
                is ChromecastMessage.CurrentAudio -> setCurrentAudio(message.value)
            }
        }
    }

    fun pausePlayback() {
        chromecastActionsDelegate.pause()
        // A paused stream is no longer at the live edge, so the live label is deselected.
        mbCustomProgressBar.setLiveLabelSelected(false)
        showPlayButton()
    }

    private fun showPlayButton() {
        binding.playButton.visibility = VISIBLE
        binding.pauseButton.visibility = GONE
    }

    fun resumePlayback() {
        chromecastActionsDelegate.play()
        hidePlayButton()
    }

    private fun hidePlayButton() {
        binding.playButton.visibility = GONE
        binding.pauseButton.visibility = VISIBLE
        // Playing resumed, so any pending seek counts as finished.
        pendingSeek = false
    }

    private fun bindClickListeners() {
        binding.playButton.setOnClickListener { resumePlayback() }
        binding.pauseButton.setOnClickListener { pausePlayback() }
        // Only the current thumb position is passed; the delegate works out the target of the
        // skip.
        binding.skipBackButton.setOnClickListener { chromecastActionsDelegate.skipBack(mbCustomProgressBar.getSeekbarProgress()) }
        binding.skipForwardButton.setOnClickListener { chromecastActionsDelegate.skipForward(mbCustomProgressBar.getSeekbarProgress()) }
        mbPlayerUIUserActions.bindOptionsButton(binding.optionsButton)
        binding.moreButton.setOnClickListener { mbPlayerUIUserActions.showOptions() }
    }

    private fun bindInfoClick() {
        binding.swipeButton.setOnClickListener {
            singleViewTouchableMotionLayout.setTransition(R.id.transition_swipe)
            singleViewTouchableMotionLayout.transitionToEnd()
        }
    }

    fun setCurrentAudio(audio: Audio) {
        currentAudio = audio
    }

    fun setDuration(value: Long) {
        duration = value
    }

    private fun setSeekBarProgress(progress: Int) {
        mbCustomProgressBar.setDurationRelatedOnTime(progress)
    }

    fun setLiveSeekBar(isLiveNow: Boolean, isTimeshift: Boolean) {
        // liveMode becomes true whatever isLiveNow is; only setLiveSeekBar sets timeshift from the
        // caller.
        liveMode = true
        timeshift = isTimeshift
        binding.skipForwardButton.visibility = GONE
        binding.skipBackButton.visibility = GONE
        mbCustomProgressBar.setLive(isLiveNow, isTimeshift) { chromecastActionsDelegate.goLive() }
        messageReceivedListener()
    }

    private fun showAudioSelector(audios: List<Audio>) {
        // Show only if there are more than one audio and fragmentParent is available
        if (audios.size <= 1 || fragmentParent == null) return

        binding.ivAudioIcon.visibility = VISIBLE
        binding.ivAudioIcon.setOnClickListener { showMultiaudio(audios) }
    }

    private fun setSeekBarMax(duration: Int) {
        // The max is applied in VOD and in timeshift, but is left alone for pure live streams.
        if (!liveMode || timeshift) {
            mbCustomProgressBar.setSeekBarMax(duration)
        }
    }

    /**
     * Drags are debounced: each change while touching cancels the queued runnable and posts a new
     * one 200 ms later, so only the last position of a quick drag is sent. Changes made while not
     * touching, such as those from updatePlaybackProgress, are ignored here, so progress updates
     * are not echoed back as seeks.
     */
    fun setTouchSeekBar() {
        mbCustomProgressBar.setTouchListeners(
            onProgressChanged = { seekBar, progress ->
                try {
                    if (touching) {
                        if (liveMode) {
                            mbCustomProgressBar.setLiveLabelSelected(false)
                        }
                        handler.removeCallbacks(pendingRunnable)
                        pendingRunnable = Runnable {
                            // Near the end of a live bar, seeking snaps to live. For example, with
                            // max 3600, progress 3595 is 5 short of max and calls goLive, while
                            // progress 3580 sends seek(3580).
                            if (liveMode && (seekBar.max - progress < 10)) {
                                chromecastActionsDelegate.goLive()
                                mbCustomProgressBar.setLiveLabelSelected(true)
                            } else {
                                chromecastActionsDelegate.seek(progress)
                            }
                            // Freezes incoming progress until the receiver confirms the seek.
                            pendingSeek = true
                        }
                        handler.postDelayed(pendingRunnable, 200)
                        // The label and bar follow the thumb at once, before the delayed seek is
                        // sent.
                        mbCustomProgressBar.setTimeLabel(
                            TimeFormatter.format(progress),
                            liveMode,
                            progress
                        )
                        setSeekBarProgress(progress)
                    }
                } catch (e: RuntimeException) {
                    AppLogger.Logger.logError(e)
                }
            },
            onStartTracking = { touching = true },
            onStopTracking = { touching = false }
        )
    }

    fun setVodMode() {
        // Clears both live flags before subscribing, so the subscription gets timeshift false.
        liveMode = false
        timeshift = false
        binding.skipForwardButton.visibility = VISIBLE
        binding.skipBackButton.visibility = VISIBLE
        mbCustomProgressBar.reset()
        messageReceivedListener()
    }

    private fun showCustomLayout() {
        binding.containerCustomLayout.show()
    }

    private fun showEndScreen() {
        // The title is only set when there is a current video; otherwise the text from before
        // stays.
        val video = mbPlayerChangeVideo.currentVideo()
        if (video != null) {
            binding.endScreenTitle.setText(video.title())
        }

        binding.closeEndScreenButton.visibility = VISIBLE
        binding.nextEpisodeButton.visibility = VISIBLE
        binding.endScreenSubtitle.visibility = VISIBLE
        binding.endScreenBackground.visibility = VISIBLE
        binding.liveLabel.visibility = GONE

        // The countdown starts here; when it finishes, the manager's callback calls next.
        mbCircleProgressBarManager.start()

        binding.nextEpisodeButton.setOnClickListener {
            // Stopping the countdown first keeps it from firing a second next after the manual
            // one.
            mbCircleProgressBarManager.stop()
            mbPlayerChangeVideo.next()
        }

        binding.closeEndScreenButton.setOnClickListener {
            it.visibility = GONE
            binding.nextEpisodeButton.visibility = GONE
            // showEndedState makes the next button visible again and replaces its listener with a
            // plain next that has no countdown.
            showEndedState()
        }
    }

    private fun showMultiaudio(audios: List<Audio>) {
        // The dialog is built once. Its track list and selected index are set on every call, and
        // indexOf gives -1 when currentAudio is null or not in the list.
        if (!::mbChromecastAudioSheetDialog.isInitialized) {
            mbChromecastAudioSheetDialog = MbChromecastAudioSheetDialog { audio ->
                setCurrentAudio(audio)
                chromecastActionsDelegate.selectAudio(audio.id())
            }
        }
        mbChromecastAudioSheetDialog.setTracks(audios, audios.indexOf(currentAudio))

        // fragmentParent is non-null here, because the only caller is the click listener that
        // showAudioSelector binds after its null check.
        mbChromecastAudioSheetDialog.show(fragmentParent!!.parentFragmentManager, "")
    }

    private fun updatePlaybackProgress(time: Double) {
        // Receiver positions are ignored during a drag or an unconfirmed seek, so stale values
        // cannot pull the thumb back.
        if (!pendingSeek && !touching) {
            // The Double is truncated; for example, 12.9 is stored as 12 and the bar is set to 12.
            currentTime = time.toLong()
            mbCustomProgressBar.setTimeLabel(TimeFormatter.format(time), false, time.toInt())
            setSeekBarProgress(time.toInt())
        }
    }
}
