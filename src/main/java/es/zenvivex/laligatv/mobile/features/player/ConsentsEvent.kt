/*
 * Binds the player screen's controls to a playback engine and keeps them in step with what the
 * player reports. Construction wires the buttons, orientation, touch and MotionLayout listeners.
 * After that, callbacks such as onPlayerStateChanged, onSecondPassed, onInitTime and onTimeUpdated
 * switch views on and off on the UI thread. Shared flags (playerState, seeking, ended, fullScreen,
 * needsSetup) decide whether controls fade in or out and which mode the progress bar uses.
 * setPlayer must be called before any tap or state arrives, setCallback before full screen can
 * change, setTimeshift before onInitTime, and restoreControls before the seek bar reacts.
 */
package es.zenvivex.laligatv.mobile.features.player

import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.app.MediaRouteButton

import app.binding.PlayerBinding
import ads.player.PlaybackControls
import logging.ErrorLogger
import playback.CastControls
import app.player.OrientationListener
import app.player.PlayerControls
import app.player.PlaylistNavigator
import app.player.ProgressTimer
import tracklist.TrackListAdapter
import app.util3.fadeInWithEnd
import app.util3.fadeOut
import app.util3.formatSeconds
import app.util3.getDrawableCompat
import app.util3.LocaleUtils.getLanguageCode

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener.PlayerState
import es.zenvivex.laligatv.mobile.features.sheet.MbSelectorAudioSheetDialog
import es.zenvivex.laligatv.mobile.features.views.DeviceOrientationChangeListener

/**
 * The player pushes state, time and second updates into this listener. The fragment passed in is
 * also read as PlayerControls, PlaylistNavigator and CastControls below, so it must implement all
 * three.
 */
class ConsentsEvent(
    val binding: PlayerBinding,
    val videoPlayerFragment: MbVideoPlayerFragment
) : MbPlayerListener {

    /**
     * Changed by enterFullScreen and exitFullScreen only once fullScreenListener is set, or
     * directly by setFullscreenMode. It decides the dropdown's visibility and whether release or a
     * portrait change leaves full screen.
     */
    private var fullScreen = false
    private lateinit var fullScreenListener: OrientationListener
    /**
     * Guards onInitTime so the live ticker and initProgress run once; setInitialized(false) lets
     * the next onInitTime start them again.
     */
    private var initialized = false
    private var timeshift = false
    private var ssai = false
    /**
     * Null means updateControls falls back to getLanguageCode().
     */
    private var audioLanguage: String? = null
    /**
     * Created only in onInitTime, which is why stopLive checks isInitialized first.
     */
    private lateinit var liveHandler: Handler
    private lateinit var circleProgressBarManager: ProgressTimer
    /**
     * Set to true by onAdStarted and to false by onPlayingState; while it is true,
     * showControlsForState shows nothing.
     */
    private var ended = false
    private lateinit var playButton: View
    private lateinit var pauseButton: View
    private lateinit var deviceOrientationListener: DeviceOrientationChangeListener
    /**
     * Holds the last state passed to onPlayerStateChanged, except that AD_ENDED, AD_SKIPPED and
     * RESUME_EVENT are stored as PLAYING; resetHideTimer and showControlsForState read it.
     */
    private var playerState = PlayerState.NOT_INITIALIZED
    /**
     * While true, updateControls reapplies the audio icon and language. RESUME_EVENT and
     * restoreControls set it back to true.
     */
    private var needsSetup = true
    private var liveNow = true
    /**
     * Used with seekRunnable to debounce seeking during live playback: each new progress removes
     * the pending runnable, so only the last value within 200 ms reaches the player.
     */
    private var seekHandler: Handler = Handler(Looper.getMainLooper())
    private var seekRunnable: Runnable = Runnable { }
    /**
     * Last time handled by onSecondPassed. Each call runs on its own thread, so it is read and
     * written under synchronized(this).
     */
    private var playbackTime = 0.0
    /**
     * True only between the seek bar's second and third callbacks in setupSeekBar.
     */
    private var seeking = false
    /**
     * Read once, at construction, from parentFragmentManager, which throws IllegalStateException
     * if the fragment is not yet attached to a FragmentManager.
     */
    private var fragmentManager: FragmentManager? = videoPlayerFragment.parentFragmentManager

    /**
     * Must be set through setPlayer before any button is tapped or a state arrives.
     * The listeners use it without an initialization check.
     */
    private lateinit var mobilePlayerControls: PlaybackControls

    /**
     * The same fragment object, viewed through three interfaces.
     */
    private val liveState: PlayerControls = videoPlayerFragment
    private val playlistNavigator: PlaylistNavigator = videoPlayerFragment
    private val castController: CastControls = videoPlayerFragment
    /**
     * True only while playing with the live label selected; extendMax and setCurrentTime receive
     * it.
     */
    private val isLivePlaying: Boolean
        get() = liveState.isPlaying() && binding.uiControls.customProgressBar.isLiveLabelSelected()

    /**
     * The orientation listener comes first; initViews calls bindViews before the button setups
     * because those read the lateinit playButton and pauseButton.
     */
    init {
        initOrientationListener()
        initViews()
    }

    /**********************SEEK******************************/
    private fun setupSeekBar() {
        // The second and third lambdas set and clear seeking, so the first one acts only while the
        // user holds the bar.
        binding.uiControls.customProgressBar.setSeekBarListener(
            { seekBar, progress ->
                try {
                    if (isSeeking()) {
                        val data = progress.toDouble().formatSeconds()
                        binding.uiControls.customProgressBar.setCurrentTime(data, true, progress)
                        updateProgress(progress)
                        // Live: the label is deselected and updateProgress is debounced. For
                        // example, dragging over 120, 121 and 122 within 200 ms sends only 122
                        // with seekBar.max. Otherwise every change seeks at once.
                        if (liveState.isPlaying()) {
                            binding.uiControls.customProgressBar.setLiveLabelSelected(false)
                            seekHandler.removeCallbacks(seekRunnable)
                            seekRunnable = Runnable {
                                mobilePlayerControls.updateProgress(progress, seekBar.max)
                            }
                            seekHandler.postDelayed(seekRunnable, 200)
                        } else {
                            mobilePlayerControls.seekToSeconds(progress.toFloat())
                        }
                    }
                } catch (e: RuntimeException) {
                    // The exception is logged and not rethrown, so a failing seek (for example,
                    // mobilePlayerControls not yet set) leaves the listener in place.
                    ErrorLogger.log(e)
                }
            },
            { seeking = true },
            { seeking = false },
        )
    }

    private fun updateProgress(progress: Int) {
        binding.uiControls.customProgressBar.setDurationRelatedOnTime(progress)
    }

    /**
     * Each call starts a thread that updates playbackTime under the lock only if the time differs.
     * For example, 12.0 then 12.0 updates the UI once, and 13.0 updates it again. Changes then
     * move to the UI thread, are skipped if the user is seeking at that moment, and are drawn 100
     * ms later.
     */
    override fun onSecondPassed(seekTime: Float) {
       Thread {
           val time = seekTime.toDouble()
           val changed = synchronized(this) {
               if (time != playbackTime) {
                   playbackTime = time
                   true
               } else {
                   false
               }
           }
           if (changed) {
               val data = time.formatSeconds()
               (liveState as MbVideoPlayerFragment).activity?.runOnUiThread {
                   if (!isSeeking()) {
                       Handler(Looper.getMainLooper()).postDelayed({
                           binding.uiControls.customProgressBar.setCurrentTime(
                               data,
                               isLivePlaying,
                               time.toInt()
                           )
                           // Truncates the time, so 12.9 becomes 12.
                           updateProgress(seekTime.toInt())
                       }, 100)
                   }
               }
           }
       }.start()
    }

    private fun setupForwardButton() {
        // forward gets 10, a callback that routes reported seconds through onSecondPassed, and a
        // final callback that passes its seconds to fastForward.
        binding.uiControls.ffwdButton.setOnClickListener { _ ->
            binding.uiControls.customProgressBar.forward(10, { second: Float -> onSecondPassed(second) }) { seconds ->
                mobilePlayerControls.fastForward(seconds)
            }
        }
    }

    private fun setupRewindButton() {
        binding.uiControls.rewButton.setOnClickListener { _ ->
            binding.uiControls.customProgressBar.rewind(10, { second: Float -> onSecondPassed(second) }) {
                second ->
                if (second == 0) {
                    mobilePlayerControls.seekToSeconds(0f)
                } else {
                    mobilePlayerControls.rewind(10)
                }
            }
        }
    }
    /****************************************************************/

    private fun initOrientationListener() {
        // requireActivity throws IllegalStateException when the fragment has no activity, so this
        // class must be built while the fragment is attached.
        val activity = videoPlayerFragment.requireActivity()
        // The first lambda enters full screen for the new orientation only when the layout is
        // maximized; the trailing lambda leaves full screen if it is active.
        deviceOrientationListener = DeviceOrientationChangeListener(
            activity,
            { orientation: DeviceOrientationChangeListener.STATE ->
                if (binding.motionLayout.maximized) {
                    enterFullScreen(orientation)
                }
            }
        ) {
            if (fullScreen) {
                exitFullScreen()
            }
        }
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    override fun onInitTime(initTime: Double) {
        // Acts only for timeshift streams on the first call, so setTimeshift(true) has to come
        // before the init time arrives.
        if (timeshift && !initialized) {
            liveHandler = Handler(Looper.getMainLooper())
            liveHandler.post(createLiveTicker())
            binding.uiControls.customProgressBar.initProgress(initTime)
            setInitialized(true)
        }
    }

    // Refreshes the live label every second
    private fun createLiveTicker(): Runnable {
        return object : Runnable {
            override fun run() {
                // Each tick grows the bar's maximum, passing whether live playback is current.
                binding.uiControls.customProgressBar.extendMax(isLivePlaying)
                // Reposts itself every 1000 ms until stopLive clears the handler.
                liveHandler.postDelayed(this, 1000)
            }
        }
    }

    fun stopLive() {
        // Removes every pending message on the handler, including the ticker; before onInitTime
        // created the handler, it does nothing.
        if (::liveHandler.isInitialized) {
            liveHandler.removeCallbacksAndMessages(null)
        }
    }

    private fun initViews() {
        bindViews()
        setupCircleProgress()
        setupPlayButton()
        setupPauseButton()
        setupForwardButton()
        setupRewindButton()
        setupOrientationButton()
        setupViews()
        setupTouchListener()
        setupTransitionListener()
        setupPipButton()
    }

    private fun bindViews() {
        playButton = binding.uiControls.playButton
        pauseButton = binding.uiControls.pauseButton
    }

    private fun setupViews() {
        setupControlsToggle()
        setupFullScreenButton()
        setupMoreOptions()
        setupChromecast()
    }

    private fun setupControlsToggle() {
        binding.uiControls.dropdownIcon.setOnClickListener {
            // The dropdown minimizes the player unless the ended view is showing.
            if (binding.uiControls.endedContainer.visibility != View.VISIBLE) {
                minimize()
            }
        }
    }

    fun cancelSpinner() {
        if (::circleProgressBarManager.isInitialized) {
            circleProgressBarManager.cancel()
        }
    }

    /**
     * Leaves full screen first, then disables orientation events; resumeOrientationListener
     * enables them again.
     */
    fun release() {
        if (fullScreen) {
            exitFullScreen()
        }
        deviceOrientationListener.disable()
    }

    private fun setupCircleProgress() {
        val circleBar: ProgressBar =
            binding.uiControls.endedContainer.requireViewById(R.id.circle_progress_bar)
        circleProgressBarManager =
            ProgressTimer(5, circleBar) {
                playlistNavigator.next()
                binding.uiControls.endedContainer.visibility = View.GONE
            }
    }


    private fun setupTransitionListener() {
        binding.motionLayout.addTransitionListener(object :
            MotionLayout.TransitionListener {

            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {
                // The cast icon is hidden when any transition starts and shown again only when a
                // transition completes at R.id.end while casting.
                binding.iconChromecast.visibility = View.GONE
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) { }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                when (currentId) {
                    // The three close states leave the screen; R.id.end stops the view model.
                    R.id.close_down, R.id.close_left, R.id.close_right -> videoPlayerFragment.goBack()
                }
                if (currentId == R.id.end) {
                    videoPlayerFragment.stopViewModel()
                }
                if (currentId == R.id.end && videoPlayerFragment.isCasting) {
                    binding.iconChromecast.visibility = View.VISIBLE
                }
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })
    }

    fun minimize() {
        // Stops the view model, fades the controls, then runs the swipe transition to its end,
        // which onTransitionCompleted handles as R.id.end.
        videoPlayerFragment.stopViewModel()
        resetHideTimer()
        binding.motionLayout.setTransition(R.id.transition_swipe)
        binding.motionLayout.transitionToEnd()
    }

    private fun setupTouchListener() {
        binding.uiControls.containerCustomLayout
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) resetHideTimer()
                // Returning true consumes every touch on the container; only ACTION_DOWN triggers
                // the fade.
                true
            }
    }

    private fun resetHideTimer() {
        // Reports the controls as visible, then fades them out and reports them hidden when the
        // fade ends. This is skipped while seeking or in ENDED, so the controls stay up.
        videoPlayerFragment.onVisibilityChanged(true)
        if (!isSeeking() && playerState != PlayerState.ENDED) {
            videoPlayerFragment.activity?.runOnUiThread() { binding.controllers.fadeOut { videoPlayerFragment.onVisibilityChanged(false) } }
        }
    }

    private fun setupFullScreenButton() {
        binding.uiControls.exitButton.setOnClickListener { exitFullScreen() }
    }

    private fun setupPlayButton() {
        playButton.setOnClickListener {
            resumePlayback()
            resetHideTimer()
        }
    }

    private fun resumePlayback() {
        mobilePlayerControls.play()
        playButton.visibility = View.GONE
        pauseButton.visibility = View.VISIBLE
        if (ssai) {
            mobilePlayerControls.stop()
        }
    }

    private fun setupOrientationButton() {
        binding.uiControls.fullscreenContainer.setOnClickListener {
            if (fullScreen) {
                exitFullScreen()
            } else {
                enterFullScreen(DeviceOrientationChangeListener.STATE.LANDSCAPE)
            }
        }
    }

    private fun enterFullScreen(orientation: DeviceOrientationChangeListener.STATE) {
            // Until setCallback is called, entering and leaving full screen do nothing,
            // and fullScreen keeps its value.
            if (::fullScreenListener.isInitialized) {
                fullScreen = true
                val resources = binding.uiControls.fullscreenIcon.context.resources
                binding.uiControls.fullscreenIcon.setImageDrawable(resources.getDrawableCompat(R.drawable.ic_minimize))
                // The listener gets the orientation from the sensor; the button path always passes
                // LANDSCAPE.
                fullScreenListener.onOrientationChanged(orientation)
                binding.uiControls.exitButton.visibility = View.VISIBLE
                binding.uiControls.dropdownIcon.visibility = View.GONE
            }
    }

    fun exitFullScreen() {
            if (::fullScreenListener.isInitialized) {
                fullScreen = false
                val resources = binding.uiControls.fullscreenIcon.context.resources
                binding.uiControls.fullscreenIcon.setImageDrawable(
                    resources.getDrawableCompat(
                        R.drawable.ic_maximize
                    )
                )
                // onClose is the listener's signal to restore the normal layout.
                fullScreenListener.onClose()
                binding.uiControls.exitButton.visibility = View.GONE
                binding.uiControls.dropdownIcon.visibility = View.VISIBLE
            }
    }

    fun setCallback(fullScreenChanged: OrientationListener) {
        fullScreenListener = fullScreenChanged
    }

    private fun setupMoreOptions() {
        binding.uiControls.moreOptionsIcon.setOnClickListener {
            // The more-options tap only detaches the cast route button.
            castController.detachRouteButton()
        }
    }

    private fun isPipSupported(): Boolean {
        // Picture in picture needs API 26 (O) and the device feature; enterPip checks again, so
        // outside callers get nothing on unsupported devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                binding.uiControls.pipIcon.context.packageManager.hasSystemFeature(
                    PackageManager.FEATURE_PICTURE_IN_PICTURE
                )
    }

    private fun setupChromecast() {
        val mediaRouteButton: MediaRouteButton =
            binding.uiControls.chromecastButton
        // The layout's MediaRouteButton is handed to the fragment's cast controls.
        castController.attachRouteButton(mediaRouteButton)
    }

    private fun setupPipButton() {
        if (isPipSupported()) {
            binding.uiControls.pipIcon.visibility = View.VISIBLE
            binding.uiControls.pipIcon.setOnClickListener {
                enterPip()
            }
        } else {
            binding.uiControls.pipIcon.visibility = View.GONE
        }
    }

    fun enterPip() {
        if (isPipSupported()) {
            resetHideTimer()
            mobilePlayerControls.enterPictureInPicture()
        }
    }

    /**********************************************************/

    fun resumeOrientationListener() {
        deviceOrientationListener.enable()
    }

    fun pauseOrientationListener() {
        deviceOrientationListener.disable()
    }

    fun setAudioLanguage(language: String?) {
        audioLanguage = language
    }

    override fun onPlayerStateChanged(state: PlayerState) {
        // Everything runs on the UI thread. Before dispatch, every state hides the background
        // image and the previous/next buttons, so buttons shown by showEndedView disappear on any
        // new state.
        videoPlayerFragment.activity?.runOnUiThread {
            playerState = state
            binding.uiControls.backgroundImage.visibility = View.INVISIBLE
            binding.uiControls.previousVideoButton.visibility = View.GONE
            binding.uiControls.nextVideoButton.visibility = View.GONE
            when (state) {
                PlayerState.PLAYING  -> onPlayingState()
                PlayerState.PAUSED -> hideEndedViews()
                PlayerState.BUFFERING -> onBuffering()
                PlayerState.BUFFERING_ENDED -> onBufferingEnded()
                PlayerState.ENDED ->  showEndedState()
                PlayerState.AD_STARTED -> onAdStarted()
                PlayerState.AD_ENDED -> {
                    // Ad end and skip are stored as PLAYING so later checks treat playback as
                    // resumed.
                    playerState = PlayerState.PLAYING
                    onPlayingState()
                }
                PlayerState.AD_SKIPPED -> {
                    playerState = PlayerState.PLAYING
                    onPlayingState()
                }
                // These two states only store the state and apply the common resets above.
                PlayerState.NOT_INITIALIZED, PlayerState.AD_CLICKED -> {
                }
                PlayerState.RESUME_EVENT -> {
                    // Resuming forces updateControls to reapply the audio icon and language.
                    needsSetup = true
                    playerState = PlayerState.PLAYING
                    onPlayingState()
                }
            }
        }
    }

    private fun onPlayingState() {
        // Clearing ended lets showControlsForState act again after an ad.
        ended = false
        updateControls()
        hideCircleProgress()
        // In full screen the exit button takes the dropdown's place, matching enterFullScreen.
        if (!fullScreen) binding.uiControls.dropdownIcon.visibility = View.VISIBLE else binding.uiControls.dropdownIcon.visibility = View.GONE
        binding.uiControls.playingContainer.visibility = View.VISIBLE
        binding.uiControls.containerCustomLayout.visibility = View.VISIBLE
        binding.uiControls.endedContainer.visibility = View.GONE
        binding.loaderContainer.visibility = View.GONE
        // Restores the countdown and hides the repeat button, undoing showEndedView.
        resetEndedView(binding.uiControls.endedContainer)
        binding.uiControls.nextVideoCancel.setOnClickListener(null)
        // If the state arrives at t=0, controls fade in at 1100 ms and resetHideTimer is posted
        // for about 4100 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            showControlsForState()
            scheduleAutoHide()
        }, 1100)
    }

    private fun scheduleAutoHide() {
        // Each call posts its own runnable; earlier ones are not cancelled.
        Handler(Looper.getMainLooper()).postDelayed({ resetHideTimer()}, 3000)
    }

    fun onBuffering() {
        // Buffering fades the controls, shows the loader and returns the ended view to its
        // countdown layout.
        resetHideTimer()
        hideCircleProgress()
        binding.uiControls.dropdownIcon.visibility = View.GONE
        binding.loaderContainer.visibility = View.VISIBLE
        binding.uiControls.endedContainer.visibility = View.GONE
        resetEndedView(binding.uiControls.endedContainer)
        binding.uiControls.nextVideoCancel.setOnClickListener(null)
    }

    fun onBufferingEnded() {
        binding.loaderContainer.visibility = View.GONE
    }

    /**
     * Live: start and end times are hidden and the bar enters live mode; otherwise VOD mode. The
     * seek listener is installed only here.
     */
    fun restoreControls() {
        needsSetup = true
        if (liveState.isPlaying()) {
            showSeekControls()
        } else {
            showControls()
        }
        setupSeekBar()
    }

    /**
     * Ended handling
     */
    private fun showEndedState() {
        // Controls are shown only when the player is not minimized.
        if (!binding.motionLayout.minimized) {
            showControlsForState()
        }
        val currentVideo = playlistNavigator.getCurrentVideo()
        if (currentVideo != null) {
            // The current video's name is shown; the previous text stays when there is none.
            binding.uiControls.endedNextVideoTitle.text = currentVideo.name
        }
        binding.uiControls.endedContainer.apply {
            visibility = View.VISIBLE
            binding.uiControls.backgroundImage.visibility = View.VISIBLE
            binding.uiControls.playingContainer.visibility = View.GONE
            binding.loaderContainer.visibility = View.GONE
        }
        // The countdown starts; the play button cancels it and advances at once, and cancel
        // switches to the repeat layout.
        circleProgressBarManager.start()
        binding.uiControls.endedContainer.requireViewById<View>(R.id.ib_play).setOnClickListener {
            circleProgressBarManager.cancel()
            playlistNavigator.next()
        }
        binding.uiControls.nextVideoCancel
            .setOnClickListener {
                showEndedView(binding.uiControls.endedContainer)
            }
    }

    fun showControlsForState() {
        // Does nothing while an ad has set ended. For PAUSED, PLAYING, ENDED and BUFFERING_ENDED,
        // it brings the controls forward and fades them in; only PLAYING schedules the fade-out.
        if (!ended) {
            videoPlayerFragment.onVisibilityChanged(true)
            if (playerState == PlayerState.PAUSED || playerState == PlayerState.PLAYING || playerState == PlayerState.ENDED ||
                playerState == PlayerState.BUFFERING_ENDED
            ) {
                videoPlayerFragment.activity?.runOnUiThread() {
                    binding.controllers.bringToFront()
                    binding.controllers.fadeInWithEnd { videoPlayerFragment.onVisibilityChanged(true) }
                }
                if (playerState == PlayerState.PLAYING) {
                    scheduleAutoHide()
                }
            }
        }
    }

    fun onAdStarted() {
        // With ended set, showControlsForState stays off during the ad, and the custom control
        // layout is hidden.
        ended = true
        resetHideTimer()
        hideCircleProgress()
        if (!fullScreen) binding.uiControls.dropdownIcon.visibility = View.VISIBLE else binding.uiControls.dropdownIcon.visibility = View.GONE
        binding.uiControls.endedContainer.visibility = View.GONE
        binding.loaderContainer.visibility = View.GONE
        binding.uiControls.containerCustomLayout.visibility = View.GONE
    }

    fun dismissControls() {
        hideCircleProgress()
        // Hides the controls at once, without a fade.
        videoPlayerFragment.activity?.runOnUiThread { binding.controllers.visibility = View.GONE }
    }

    private fun hideCircleProgress() {
        if (::circleProgressBarManager.isInitialized) {
            circleProgressBarManager.cancel()
        }
    }

    fun hideEndedViews() {
        binding.uiControls.endedContainer.visibility = View.GONE
        binding.loaderContainer.visibility = View.GONE
    }

    /**********************ENDED VIEW BEHAVIOUR******************************/

    /**
     * Replaces the next-video countdown in the ended view with the repeat button
     */
    private fun showEndedView(endedView: View?) {
        // Cancels the countdown so it cannot advance the playlist after the user cancelled.
        hideCircleProgress()

        endedView?.let {
            // Hide animation container
            it.requireViewById<View>(R.id.end_video_animation_container).visibility = View.GONE

            // Hide cancel button
            it.requireViewById<View>(R.id.next_video_cancel).visibility = View.GONE

            // Show previous and next buttons
            setupEndedButtons()

            // Show repeat button
            val repeatButton: ImageView = it.requireViewById(R.id.end_video_repeat)
            repeatButton.visibility = View.VISIBLE
            // Repeat replays through the playlist navigator.
            repeatButton.setOnClickListener { _ ->
                playlistNavigator.play()
            }
        }
    }


    /**
     * Configures the ended buttons
     */
    private fun setupEndedButtons() {
        // These stay visible until the next onPlayerStateChanged hides them.
        binding.uiControls.previousVideoButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                playlistNavigator.previous()
            }
        }

        binding.uiControls.nextVideoButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                playlistNavigator.next()
            }
        }
    }

    /**********************LIVE BEHAVIOUR******************************/

    fun setLiveNow(live: Boolean) {
        // Read by showSeekControls when setting live mode.
        liveNow = live
    }

    fun setSsai(isSSAI: Boolean) {
        // Read by the pause button to decide whether to deselect the live label.
        this.ssai = isSSAI
    }

    fun setFullscreenMode(fullScreen: Boolean) {
        // Sets the flag directly, without changing the icon or calling fullScreenListener.
        this.fullScreen = fullScreen
    }

    fun setTimeshift(isTimeshift: Boolean) {
        // Read by onInitTime and showSeekControls.
        this.timeshift = isTimeshift
    }

    /*****************************MORE*************************************/

    fun showAudioSelector(audioAdapter: TrackListAdapter?) {
        // requireNotNull throws IllegalArgumentException when the adapter or fragmentManager is null.
        MbSelectorAudioSheetDialog(requireNotNull(audioAdapter)).show(requireNotNull(fragmentManager), "AudioLabels")
    }

    fun isSeeking(): Boolean {
        return seeking
    }

    private fun setupPauseButton() {
        pauseButton.setOnClickListener {
            pausePlayback()
            if(!ssai) {
                // Deselecting the live label makes isLivePlaying false for the ticker and
                // onSecondPassed.
                binding.uiControls.customProgressBar.setLiveLabelSelected(false)
            }
        }
    }

    private fun pausePlayback() {
        mobilePlayerControls.pause()
        playButton.visibility = View.VISIBLE
        pauseButton.visibility = View.GONE
    }

    fun showSeekControls() {
        binding.uiControls.customProgressBar.binding.startTime.visibility = View.GONE
        binding.uiControls.customProgressBar.binding.endTime.visibility = View.GONE
        // Live mode gets liveNow, timeshift and a callback that stops the player.
        binding.uiControls.customProgressBar.setLiveMode(liveNow, timeshift) { mobilePlayerControls.stop() }
    }

    private fun showControls() {
        binding.uiControls.customProgressBar.binding.startTime.visibility = View.VISIBLE
        binding.uiControls.customProgressBar.binding.endTime.visibility = View.VISIBLE
        binding.uiControls.customProgressBar.setVodMode()
    }

    private fun updateControls() {
            // When the player reports an ad playing, needsSetup is cleared and the audio icon
            // opens the selector if tracks exist. Otherwise the icon is hidden and needsSetup
            // stays true, so the next PLAYING state repeats this.
            if (needsSetup) {
                if (mobilePlayerControls.isAdPlaying()) {
                    needsSetup = false
                    binding.uiControls.audioIcon.visibility = View.VISIBLE
                    binding.uiControls.audioIcon.setOnClickListener {
                        val adapter = mobilePlayerControls.getTracks()
                        if (adapter != null) {
                            showAudioSelector(adapter)
                        }}

                } else {
                    binding.uiControls.audioIcon.visibility = View.GONE
                }
                // For example, with no language set, the locale code from getLanguageCode is sent;
                // the player's title is then passed to the fragment's setLanguage.
                val language = audioLanguage ?: getLanguageCode()
                mobilePlayerControls.setLanguage(language)
                liveState.setLanguage(mobilePlayerControls.getTitle())
            }
    }

    fun setPlayer(mobilePlayerControls: PlaybackControls) {
        // Listeners read this property when tapped, so a later call also redirects them.
        this.mobilePlayerControls = mobilePlayerControls
    }

    private fun resetEndedView(endedView: View) {
        // Each requireViewById throws if the ended layout lacks that child.
        endedView.requireViewById<View>(R.id.end_video_animation_container).visibility = View.VISIBLE
        endedView.requireViewById<View>(R.id.next_video_cancel).visibility = View.VISIBLE
        val repeatView: ImageView = endedView.requireViewById(R.id.end_video_repeat)
        repeatView.visibility = View.GONE
        repeatView.setOnClickListener(null)
    }

    override fun onTimeUpdated(timeInSeconds: Int) {
        // Only outside live playback does the reported time become the seek bar's maximum; in live
        // playback the ticker's extendMax grows it.
        if (!liveState.isPlaying()) {
            binding.uiControls.customProgressBar.setSeekBarMax(timeInSeconds)
        }
    }
}
