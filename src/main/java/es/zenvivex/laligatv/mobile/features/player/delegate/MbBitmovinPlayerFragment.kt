/*
 * Hosts a Bitmovin player inside a parent MbVideoPlayerFragment and links it to
 * MbPlayerDelegateViewModel. onCreate reads the video and start time from the arguments and
 * initializes the view model. onViewCreated takes the host callbacks from the parent, binds the
 * player view and then observes the view model's PlayerAction stream. That stream drives the
 * player: LoadVideo builds a new player, and other actions seek, pause or notify the host. Player
 * events return to the view model, usually with the current position and duration. The
 * control-view callbacks act on the player directly or go through the view model.
 */
package es.zenvivex.laligatv.mobile.features.player.delegate

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.on
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.ui.DefaultPictureInPictureHandler
import dagger.hilt.android.AndroidEntryPoint
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatvott.common.player.audio.AudioAdapter
import es.zenvivex.laligatvott.domain.model.VideoBO
import fragments.BaseFragment
import host.PlaybackHost
import databinding.PlayerFragmentBinding
import playback.BeatSender
import playback.BitmovinHandler
import playback.IxlelorInitHandler
import playback.InitialTimeListener
import playback.MobilePlayerControlsView
import playback.PlayerControlsDelegate
import logging.ErrorLogger as AppLogger
import rating.RatingStore
import rating.RateAppManager
import settings.PlayerSettings
import datasource.UserLocalDataSource
import callbacks.PlaybackCallbacks
import com.zenvivex.laligatv.telemetry.Telemetry
import javax.inject.Inject
import kotlin.math.abs

@AndroidEntryPoint
class MbBitmovinPlayerFragment : BaseFragment() , MobilePlayerControlsView,
    PlaybackCallbacks {

    @Inject
    lateinit var spRating: RatingStore

    /**
     * Passed to BitmovinHandler as tenantId whenever a player is built.
     */
    @Inject
    lateinit var tenantId: String

    @Inject
    lateinit var cmsID: String

    @Inject
    lateinit var playerSettings: PlayerSettings

    private val viewModel: MbPlayerDelegateViewModel by viewModels()
    /**
     * Bound to the main looper, so the delayed end-of-playback runnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted 500 ms after PlaybackFinished and removed when an ad break starts, so an ad break in
     * that window stops the view model from being told that playback ended.
     */
    private val initialTimeRunnable = Runnable {
        viewModel.onPlaybackEnded()
    }

    /**
     * Holds seconds taken from the player: the target of the last Seek event, or the position read
     * just before a rewind or forward.
     */
    private var currentTimeSeconds: Double = 0.0
    private var startTime: Long = 0L
    private lateinit var mbInitialTimeListener: InitialTimeListener
    private lateinit var mbPlayerBehaviour: PlaybackHost
    private lateinit var mbPlayerListener: MbPlayerListener
    private lateinit var playerControlsDelegate: PlayerControlsDelegate
    private lateinit var ixlelorInitHandler: IxlelorInitHandler
    private lateinit var beatSender: BeatSender
    /**
     * Set in onPause from the player's state and read in onResume to decide whether playback
     * should resume.
     */
    private var wasPlaying = false
    private lateinit var bitmovinHandler: BitmovinHandler
    /**
     * Replaced on each LoadVideo action, and the previous instance is destroyed first.
     */
    lateinit var bitmovinPlayer: Player
    @Inject
    lateinit var mbRateApp: RateAppManager

    @Inject
    lateinit var telemetry: Telemetry

    @Inject
    lateinit var userLocalDataSource: UserLocalDataSource

    private lateinit var bitmovinPlayerView: PlayerView

    /**
     * Registers every handler on the current player instance. It runs once per player that
     * initPlayer creates, so each new player gets its own set.
     */
    private fun setListeners() {
        bitmovinPlayer.on<PlayerEvent.TimeChanged> {
            telemetry.onTimeChanged()
            // Time updates during an ad are not sent on, so the listener only sees content time.
            if (!bitmovinPlayer.isAd) mbPlayerListener.onTimeUpdated(currentTime)
        }
        bitmovinPlayer.on<PlayerEvent.RenderFirstFrame> {
            mbPlayerBehaviour.onFirstFrameRendered()
            viewModel.onFirstFrameRendered(playbackDuration())
        }
        bitmovinPlayer.on<PlayerEvent.StallStarted> {
            viewModel.onStallStarted(playbackPosition(), playbackDuration())
        }
        bitmovinPlayer.on<PlayerEvent.StallEnded> {
            viewModel.onStallEnded()
        }
        bitmovinPlayer.on<PlayerEvent.Playing> {
            viewModel.onPlaying(playbackPosition(), playbackDuration())
        }
        bitmovinPlayer.on<PlayerEvent.Paused> {
            viewModel.onPaused(playbackPosition(), playbackDuration())
        }
        bitmovinPlayer.on<PlayerEvent.VideoSizeChanged> {
            viewModel.onVideoSizeChanged(playbackPosition(), playbackDuration())
        }
        bitmovinPlayer.on<PlayerEvent.VideoPlaybackQualityChanged> {
            viewModel.onVideoQualityChanged(it)
        }
        bitmovinPlayer.on<PlayerEvent.PlaybackFinished> {
            mbPlayerBehaviour.onPlaybackFinished()
            handler.postDelayed(initialTimeRunnable, 500L)
        }
        bitmovinPlayer.on<PlayerEvent.Error> {
            viewModel.onPlayerError(it.code.toString(), playbackPosition(), playbackDuration())
        }
        bitmovinPlayer.on<SourceEvent.Error> {
            viewModel.onSourceError(it, playbackPosition(), playbackDuration())
        }
        bitmovinPlayer.on<PlayerEvent.AdBreakStarted> {
            handler.removeCallbacks(initialTimeRunnable)
        }
        bitmovinPlayer.on<PlayerEvent.AdBreakFinished> {
            // Treats an ad break scheduled less than one second before the content's end as a
            // post-roll. For example, a duration of 5400 and a scheduleTime of 5399.5 give 0.5,
            // which ends playback. A null adBreak counts as time 0.
            if (bitmovinPlayer.duration - (it.adBreak?.scheduleTime ?: 0.0) < 1.0) {
                viewModel.onPlaybackEnded()
            }
        }
        bitmovinPlayer.on<PlayerEvent.AdManifestLoaded> { telemetry.onAdManifestLoaded() }
        bitmovinPlayer.on<PlayerEvent.AdStarted> { viewModel.onAdStarted() }
        bitmovinPlayer.on<PlayerEvent.AdFinished> { viewModel.onAdFinished() }
        bitmovinPlayer.on<PlayerEvent.AdSkipped> { viewModel.onAdSkipped() }
        bitmovinPlayer.on<PlayerEvent.LicenseValidated> { viewModel.onLicenseValidated() }
        bitmovinPlayer.on<PlayerEvent.Seek> {
            // Stores the seek target in seconds from the event.
            currentTimeSeconds = it.to.time
        }
        bitmovinPlayer.on<PlayerEvent.Seeked> {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()
        // From API 33 on, the typed getSerializable is used. Older versions cast the value, which
        // gives null when it is not a VideoBO.
        val video = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("video", VideoBO::class.java)
        } else {
            bundle.getSerializable("video") as? VideoBO
        }
        startTime = requireArguments().getLong("start_time")

        // Without a video in the arguments the view model is never initialized.
        video?.let {
            viewModel.initialize(it, startTime)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PlayerFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host comes before viewModel.onViewReady and the action observer, because several
        // actions use the host fields.
        attachHost()
        bindPlayerView(view)
        viewModel.onViewReady()
        initActionsObserver()
    }

    private fun attachHost() {
        // The host fields are set only when the parent is an MbVideoPlayerFragment. Otherwise they
        // stay uninitialized.
        parentFragment?.let {
            if (it is MbVideoPlayerFragment) {
                try {
                    // The cast runs inside try, so a parent that is not a PlaybackHost fails with
                    // a ClassCastException naming the parent.
                    mbPlayerBehaviour = parentFragment as PlaybackHost
                    mbPlayerListener = it.providePlayerListener()
                    mbInitialTimeListener = it.provideInitialTimeListener()
                    playerControlsDelegate = it
                    ixlelorInitHandler = it
                } catch (e: ClassCastException) {
                    throw ClassCastException("$parentFragment must implement playerBehaviour")
                }

            }
        }
    }

    private fun bindPlayerView(view: View) {
        telemetry.attach(activity)
        bitmovinPlayerView = view.findViewById(R.id.bitmovinPlayerView)
        // Hides the player view's own UI.
        bitmovinPlayerView.setUiVisible(false)
    }

    /**
     * Builds a player for the given video and start time, starting from the key, tenant and CMS
     * ids and autoPlay = false. Playback then starts through the explicit play call further down.
     */
    private fun initPlayer(video: VideoBO, startTime: Double) {
        bitmovinHandler = BitmovinHandler(
            getString(R.string.bitmovinKey),
            video,
            startTime,
            context = requireContext(),
            tenantId = tenantId,
            cmsId = cmsID,
            autoPlay = false
        )
        // Destroys any earlier player before a new one is created.
        if (::bitmovinPlayer.isInitialized) bitmovinPlayer.destroy()
        bitmovinPlayer = Player.create(bitmovinPlayerView.context, bitmovinHandler.playerConfig())
        bitmovinPlayerView.setPlayer(bitmovinPlayer)
        bitmovinPlayer.load(bitmovinHandler.sourceConfig())
        telemetry.setPlayer(bitmovinPlayer)
        // Listeners go on the newly created instance. The old instance is already destroyed.
        setListeners()
        bitmovinPlayerView.setOnClickListener { viewModel.onPlayerViewClicked() }
        viewModel.onVideoLoaded(video, startTime)
        startPlayback()
        // Restarts heartbeats when InitBeatSender has already created the sender, for example when
        // a later video is loaded.
        if (::beatSender.isInitialized) {
            beatSender.start()
        }
    }

    private fun initActionsObserver() {
        viewModel.actions.observe(viewLifecycleOwner) { action ->
            when (action) {
                is PlayerAction.Finish -> mbPlayerBehaviour.finish()
                is PlayerAction.LoadVideo -> initPlayer(action.video, action.startTime)
                is PlayerAction.NotifyMainActivity -> notifyMainActivity()
                is PlayerAction.Play -> startPlayback()
                is PlayerAction.NotifyListener -> mbPlayerListener.onPlayerEvent(action.value)
                is PlayerAction.SourceLoaded -> {
                    // Durations and times are cut to whole seconds before they reach the
                    // listeners.
                    mbPlayerListener.onDurationChanged(bitmovinPlayer.duration.toInt())
                    mbInitialTimeListener.onInitialTime(bitmovinPlayer.currentTime.toInt())
                    mbPlayerListener.onMaxTimeShiftChanged(maxTimeShift())
                }
                is PlayerAction.SeekTo -> seekTo(action.position)
                is PlayerAction.InitBeatSender -> initBeatSender(action.video, action.telemetry)
                is PlayerAction.StartBeatSender -> {
                    if (::beatSender.isInitialized) beatSender.start()
                }
                is PlayerAction.PauseBeatSender -> {
                    if (::beatSender.isInitialized) beatSender.pause()
                }
                is PlayerAction.Idle -> onIdle()
                is PlayerAction.InitIxlelor -> ixlelorInitHandler.initIxlelor(action.params, action.options)
                PlayerAction.ShowControls -> playerControlsDelegate.showControls()
                PlayerAction.PausePlayer -> bitmovinPlayer.pause()
            }
        }
    }

    /**
     * Creates the heartbeat sender with this fragment as its playback callbacks and with the
     * stored user. Its callback shows the rating dialog.
     */
    private fun initBeatSender(video: VideoBO, telemetry: Telemetry) {
        val user = userLocalDataSource.getUser()
        beatSender = BeatSender(video, this, telemetry, user) { showRateApp() }
    }

    private fun startPlayback() {
        bitmovinPlayer.play()
    }

    private fun onIdle() {}

    private fun showRateApp() {
        // A null context means the fragment is detached, so no dialog appears. An app that is
        // already rated is not asked again.
        if (context != null && !spRating.isRated()) {
            mbRateApp.showRateDialog()
        }
    }

    private fun notifyMainActivity() {
        (activity as MbMainActivity?)?.onPlayerRequest()
    }

    override fun onDestroyView() {
        viewModel.onViewDestroyed()
        super.onDestroyView()
    }

    override fun onDetach() {
        // Each part is released only if it was created. The PiP listener is also cleared so the
        // activity no longer refers to this view.
        if (::beatSender.isInitialized) beatSender.stop()
        if (::bitmovinPlayerView.isInitialized) bitmovinPlayerView.onDestroy()
        (activity as MbMainActivity).setOnPipModeChangedListener(null)
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        if (::bitmovinPlayer.isInitialized) {
            wasPlaying = bitmovinPlayer.isPlaying
        }
    }

    override fun onResume() {
        super.onResume()
        bitmovinPlayerView.onResume()
        // Resuming goes through the view model, and only when the player was playing at onPause.
        if (wasPlaying) {
            viewModel.onResumePlayback()
        }
    }

    override fun onStart() {
        super.onStart()
        bitmovinPlayerView.onStart()
    }

    override fun onStop() {
        super.onStop()
        bitmovinPlayerView.onStop()
    }



    /* mobile player controls view callbacks */
    fun audioTracks(): List<AudioTrack> = runCatching { bitmovinPlayer.source!!.availableAudioTracks }.getOrElse { listOf() }
    override val currentTime: Long get() = playbackPosition()
    override val duration: Long get() = playbackDuration()

    /**
     * Adds the player's relative-time offset to currentTime and truncates to whole seconds, so
     * 125.9 with offset 0 gives 125. Returns 0 before any player exists.
     */
    override fun playbackPosition(): Long =
        if (::bitmovinPlayer.isInitialized) (bitmovinPlayer.currentTime + bitmovinPlayer.playbackTimeOffsetToRelativeTime).toLong() else 0L

    /**
     * Truncated to whole seconds, and 0 before a player exists.
     */
    override fun playbackDuration(): Long = if (::bitmovinPlayer.isInitialized) bitmovinPlayer.duration.toLong() else 0L

    /**
     * Returns the absolute value, so the time-shift window length is never negative.
     */
    private fun maxTimeShift(): Double = if (::bitmovinPlayer.isInitialized) abs(bitmovinPlayer.maxTimeShift) else 0.0

    /**
     * Seeks the player first. The view model then gets the requested time together with the
     * position and duration that follow the seek call.
     */
    override fun seekTo(timeInSeconds: Float) {
        if (::bitmovinPlayer.isInitialized) {
            bitmovinPlayer.seek(timeInSeconds.toDouble())
            viewModel.onSeek(timeInSeconds, playbackPosition(), playbackDuration())
        }
    }

    override fun goToLive() {
        if (::bitmovinPlayer.isInitialized) {
            // Time shift 0 moves playback to the live edge.
            bitmovinPlayer.timeShift(0.0)
        }
    }

    // Current position, or 0 when it is within 10 seconds of the maximum time shift
    override fun resumePosition(): Long =
        if (maxTimeShift().toLong() - currentTime > 10L) currentTime else 0L

    /**
     * The view model works out the target from the current position in seconds and the step size.
     */
    override fun rewind(seconds: Int) {
        if (::bitmovinPlayer.isInitialized) {
            currentTimeSeconds = bitmovinPlayer.currentTime
            viewModel.onRewind(currentTimeSeconds, seconds)
        }
    }

    override fun onUserInteraction() {
        viewModel.onUserInteraction()
    }

    override fun forward(seconds: Int) {
        if (::bitmovinPlayer.isInitialized) {
            currentTimeSeconds = bitmovinPlayer.currentTime
            viewModel.onForward(currentTimeSeconds, seconds)
        }
    }

    override fun selectAudioLanguage(language: String) {
        if (::bitmovinPlayer.isInitialized) {
            // Picks the first track whose language matches. With no match the selection stays as
            // it is.
            val trackId = audioTracks().firstOrNull { it.language == language }?.id
            if (trackId != null) {
                bitmovinPlayer.source?.setAudioTrack(trackId)
            }
        }
    }

    /**
     * Returns null when there are fewer than two tracks, so no picker is shown.
     */
    override fun manageAudioTracks(): AudioAdapter? {
        val tracks = audioTracks()
        if (tracks.size > 1) {
            val selectedTrack = bitmovinPlayer.source?.selectedAudioTrack
            // The index is -1 when no track is selected or the selected track is not in the list.
            val selectedIndex = selectedTrack?.let { tracks.indexOf(it) } ?: -1
            // Keeps the label text before the first colon, so "Español:Stereo" becomes "Español".
            // A null label becomes "audio".
            val labels = tracks.map { it.label?.split(":")?.firstOrNull() ?: "audio" }
            return AudioAdapter(labels, selectedIndex) { position ->
                val track = tracks[position]
                bitmovinPlayer.source?.setAudioTrack(track.id)
                // A track without a language is reported as an empty string.
                viewModel.onAudioTrackSelected(track.language ?: "")
            }
        }
        return null
    }

    override fun selectedAudioLanguage(): String =
        bitmovinPlayer.source?.selectedAudioTrack?.language ?: ""

    override fun hasMultipleAudioTracks(): Boolean = audioTracks().size > 1

    override fun playerContainer(): ViewGroup = bitmovinPlayerView

    /**
     * Enters picture-in-picture and, while the mode lasts, forwards the activity's PiP changes to
     * the player view. A RuntimeException is logged and not thrown again.
     */
    override fun enterPip() {
        try {
            DefaultPictureInPictureHandler(requireActivity(), bitmovinPlayer).enterPictureInPicture()
            viewModel.onEnterPip()
            (activity as MbMainActivity).setOnPipModeChangedListener { isInPictureInPictureMode, newConfig ->
                bitmovinPlayerView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
            }
        } catch (e: RuntimeException) {
            AppLogger.logError("EnterPip runtime Exception")
        }
    }

    override fun pause() {
        if (::bitmovinPlayer.isInitialized) {
            bitmovinPlayer.pause()
            // Pause acts on the player directly. Play goes only through the view model, which
            // replies with a Play action that calls startPlayback.
            viewModel.onPauseRequested()
        }
    }

    override fun play() {
        viewModel.onPlayRequested()
    }

    /**
     * Converts the slider into a negative offset from live. With max 3600 and progress 3000 the
     * player shifts 600 seconds behind live, and progress equal to max gives 0, the live edge.
     */
    override fun onTimeShiftChanged(progress: Int, max: Int) {
        if (::bitmovinPlayer.isInitialized) {
            bitmovinPlayer.timeShift((progress - max).toDouble())
        }
    }

    companion object {
        /**
         * Stores the video and start time under the keys that onCreate reads back.
         */
        fun newInstance(video: VideoBO, startTime: Long) = MbBitmovinPlayerFragment().apply {
            arguments = Bundle().apply {
                putSerializable("video", video)
                putSerializable("start_time", startTime)
            }
        }
    }
}
