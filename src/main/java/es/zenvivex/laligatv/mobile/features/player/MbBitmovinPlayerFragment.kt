/*
 * Hosts a Bitmovin player inside a parent MbVideoPlayerFragment and lets MbBitmovinPlayerViewModel
 * drive it through PlayerAction values. onCreate passes the video and start time from the
 * arguments to the view model. onViewCreated then takes the parent's behaviour and listener, binds
 * the PlayerView and signals readiness before it starts observing actions, because the action
 * handlers use those fields. A StartPlayback action builds a fresh player from BitmovinHandler,
 * loads its source and registers event listeners that report position, duration, errors, ads and
 * seeks to the view model and telemetry. The PlayerControls methods act on the current player and
 * do nothing, or return 0, while no player exists.
 */
package es.zenvivex.laligatv.mobile.features.player

import android.os.Build
import android.os.Bundle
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
import com.zenvivex.laligatv.telemetry.Telemetry
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.sheet.RateAppSheet
import es.zenvivex.laligatv.mobile.features.sheet.SpRatingSheet
import es.zenvivex.laligatvott.common.interfaces.PlaybackCallbacks
import es.zenvivex.laligatvott.common.player.BeatSender
import es.zenvivex.laligatvott.common.player.BitmovinHandler
import es.zenvivex.laligatvott.common.player.PlayerControls
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.dataSources.UserLocalDataSource
import javax.inject.Inject
import kotlin.math.abs
import timber.log.Timber

class MbBitmovinPlayerFragment : BasePlayerFragment(), PlayerControls, PlaybackCallbacks {
    private lateinit var playerView: PlayerView

    private lateinit var mbPlayerBehaviour: MbPlayerBehaviour
    private lateinit var mbPlayerListener: MbPlayerListener
    private var beatSender: BeatSender? = null
    /**
     * Set in onPause and read in onResume, so playback restarts only if it was running when the
     * fragment paused.
     */
    private var wasPlaying = false
    private lateinit var bitmovinHandler: BitmovinHandler
    private val viewModel: MbBitmovinPlayerViewModel by viewModels()
    private var bitmovinPlayer: Player? = null
    /**
     * Always positive: abs turns a reported value such as -120.0 into 120.0, and without a player
     * it is 0.0.
     */
    private val maxTimeShift: Double get() = bitmovinPlayer?.let { abs(it.maxTimeShift) } ?: 0.0

    @Inject
    lateinit var mbRateApp: RateAppSheet

    @Inject
    lateinit var telemetry: Telemetry

    @Inject
    lateinit var userLocalDataSource: UserLocalDataSource

    @Inject
    lateinit var spRating: SpRatingSheet

    @Inject
    lateinit var tenantId: String

    /**
     * Holds the requested seek target once Seek fires, then the position the player actually
     * reached once Seeked fires.
     */
    private var seekPosition: Double = 0.0

    companion object {
        /**
         * The start time is stored as a serializable value under "start_time" and read back with
         * getLong in onCreate.
         */
        fun newInstance(video: VideoBO, startTime: Long): MbBitmovinPlayerFragment {
            return MbBitmovinPlayerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("video", video)
                    putSerializable("start_time", startTime)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video: VideoBO?
        val bundle = requireArguments()
        // API 33 and above use the typed lookup. Older versions cast with as?, so a missing or
        // mistyped entry gives null and load is skipped.
        video =   @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("video", VideoBO::class.java)
        } else {
            bundle.getSerializable("video") as? VideoBO
        }
        val startTime = requireArguments().getLong("start_time")
        video?.let { viewModel.load(it, startTime) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_mobile_bitmovin_player,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These calls must come before observeActions, because action handlers call
        // mbPlayerBehaviour, mbPlayerListener and playerView.
        attachPlayerBehaviour()
        bindPlayerView(view)
        viewModel.onReady()
        observeActions()
    }

    private fun observeActions() {
        viewModel.playerState.observe(viewLifecycleOwner) { action ->
            when (action) {
                is PlayerAction.ShowControls -> mbPlayerBehaviour.showControls()
                is PlayerAction.StartPlayback -> startPlayback(action.video, action.startTime)
                is PlayerAction.Exit -> exitPlayer()
                is PlayerAction.StartPlayer -> startPlayer()
                is PlayerAction.ShowError -> mbPlayerListener.onError(action.error)
                is PlayerAction.UpdateProgress -> {
                    // Assumes a StartPlayback action has already created the player, because the
                    // force-unwrap throws otherwise.
                    mbPlayerListener.onDurationChanged(bitmovinPlayer!!.duration.toInt())
                    mbPlayerListener.onMaxTimeShiftChanged(maxTimeShift)
                }
                is PlayerAction.SeekTo -> seek(action.position)
                is PlayerAction.InitBeatSender -> initBeatSender(action.video, action.telemetry)
                is PlayerAction.ResumeBeat -> beatSender?.start()
                is PlayerAction.PauseBeat -> beatSender?.pause()
            }
        }
    }

    private fun startPlayback(video: VideoBO, startTime: Double) {
        // Any earlier player is destroyed before a new one replaces it. The new player is attached
        // to the view, given the source, handed to telemetry and given its listeners, and only
        // then told to play.
        bitmovinHandler = BitmovinHandler(getString(R.string.bitmovinKey), video, startTime, context = requireContext(), tenantId = tenantId)
        bitmovinPlayer?.destroy()
        bitmovinPlayer =
            com.bitmovin.player.api.Player.create(playerView.context, bitmovinHandler.playerConfig)
        playerView.player = bitmovinPlayer!!
        bitmovinPlayer!!.load(bitmovinHandler.source)
        telemetry.attachPlayer(bitmovinPlayer!!)
        setListeners()
        playerView.setOnClickListener { mbPlayerListener.onPlayerViewClicked() }
        startPlayer()
        beatSender?.start()
    }

    /**
     * Passes this fragment as the PlaybackCallbacks, so the sender can read position and duration
     * through the overrides below. Each beat may offer the rate-app sheet.
     */
    private fun initBeatSender(video: VideoBO, telemetry: Telemetry) {
        val user = userLocalDataSource.getUser()
        this.beatSender = BeatSender(
            video = video,
            playbackCallbacks = this,
            telemetry = telemetry,
            user = user,
            onBeat = { showRateApp() }
        )
    }

    private fun attachPlayerBehaviour() {
        // Comprueba si parentFragment es MbVideoPlayerFragment
        if (parentFragment is MbVideoPlayerFragment) {
            try {
                // Intenta hacer el cast
                mbPlayerBehaviour = parentFragment as MbPlayerBehaviour
                mbPlayerListener = (parentFragment as MbVideoPlayerFragment).getPlayerListener()
            } catch (e: ClassCastException) {
                throw ClassCastException("$parentFragment must implement playerBehaviour")
            }
        }
    }

    private fun startPlayer() {
        bitmovinPlayer!!.play()
    }

    private fun setListeners() {
        // Listeners are registered on the player created in startPlayback. Most forward the
        // current position and duration so the view model can report each state change.
        bitmovinPlayer!!.on<PlayerEvent.TimeChanged> {
            telemetry.onTimeChanged()
            mbPlayerListener.onTimeChanged(getCurrentTime())
        }

        bitmovinPlayer!!.on<PlayerEvent.RenderFirstFrame> { mbPlayerBehaviour.onFirstFrameRendered() }
        bitmovinPlayer!!.on<PlayerEvent.StallStarted> {
            viewModel.onBuffering(
                getCurrentPosition(),
                getPlayerDuration()
            )
        }

        bitmovinPlayer!!.on<PlayerEvent.StallEnded> { viewModel.onBufferingEnded() }
        bitmovinPlayer!!.on<PlayerEvent.Playing> {
            viewModel.onPlay(
                getCurrentPosition(),
                getPlayerDuration()
            )
        }

        bitmovinPlayer!!.on<PlayerEvent.Paused> {
            viewModel.onPause(
                getCurrentPosition(),
                getPlayerDuration()
            )
        }

        bitmovinPlayer!!.on<PlayerEvent.VideoSizeChanged> {
            viewModel.onResolutionAutoChanged(
                getCurrentPosition(),
                getPlayerDuration()
            )
        }

        bitmovinPlayer!!.on<PlayerEvent.VideoPlaybackQualityChanged> {
            viewModel.onVideoQualityChanged(it)
        }

        bitmovinPlayer!!.on<PlayerEvent.PlaybackFinished> {
            viewModel.onEnded()
            mbPlayerBehaviour.onPlaybackFinished()
        }

        // Player errors and source errors go to separate view-model handlers, each with the
        // position at which they occurred.
        bitmovinPlayer!!.on<PlayerEvent.Error> { viewModel.onPlayerError(it, getCurrentPosition(), getPlayerDuration()) }
        bitmovinPlayer!!.on<SourceEvent.Error> { viewModel.onSourceError(it, getCurrentPosition(), getPlayerDuration()) }

        bitmovinPlayer!!.on<PlayerEvent.AdManifestLoaded> { telemetry.onAdManifestLoaded() }
        bitmovinPlayer!!.on<PlayerEvent.AdStarted> { viewModel.onAdStarted() }
        bitmovinPlayer!!.on<PlayerEvent.AdFinished> { viewModel.onAdEnded() }
        bitmovinPlayer!!.on<PlayerEvent.AdSkipped> { viewModel.onAdSkipped() }
        bitmovinPlayer!!.on<PlayerEvent.LicenseValidated> { viewModel.lockSession() }

        // Stores the requested target right away.
        bitmovinPlayer!!.on<PlayerEvent.Seek> {seekPosition = it.to.time }
        // Replaces the requested target with the player's actual time once the seek has completed.
        bitmovinPlayer!!.on<PlayerEvent.Seeked> {
            val resolvedSeekPosition = bitmovinPlayer!!.currentTime
            seekPosition = resolvedSeekPosition
        }
    }

    override fun onPause() {
        super.onPause()
        // Takes the playing state before the system pauses playback.
        bitmovinPlayer?.let { wasPlaying = it.isPlaying }
    }

    override fun onResume() {
        super.onResume()
        playerView.onResume()
        // Prepares playback again only when the player was playing at the last onPause.
        if (wasPlaying) viewModel.onPrepare() // reanudar
    }

    override fun onStart() {
        super.onStart()
        playerView.onStart()
    }

    override fun onStop() {
        super.onStop()
        playerView.onStop()
    }

    private fun bindPlayerView(view: View) {
        // Telemetry gets the activity before the view is looked up, with telemetry.attachActivity
        // running first in bindPlayerView.
        telemetry.attachActivity(activity)
        playerView =
            view.findViewById(R.id.bitmovinPlayerView)
        // Oculta los controles de la vista
        playerView.setUiVisible(false)
    }

    private fun showRateApp() {
        // Shown only while the fragment has a context and the user has not already rated.
        context?.let { if (!spRating.hasRated()) mbRateApp.show() }
    }

    override fun onDetach() {
        beatSender?.stop()
        // The guard covers detachment before onCreateView ran. Clearing the activity's PiP
        // callback stops it from reaching this fragment's playerView.
        if (::playerView.isInitialized) playerView.onDestroy()
        (activity as MbMainActivity).setOnPictureInPictureModeChanged(null)
        super.onDetach()
    }

    override fun onDestroyView() {
        // The view model is told to close before the view hierarchy is torn down.
        viewModel.onClose()
        super.onDestroyView()
    }

    private fun exitPlayer() {
        (activity as MbMainActivity?)?.closePlayer()
    }

    override fun play() = viewModel.play()
    override fun pause() {
        // Does nothing without a player. Otherwise it pauses the player first and then notifies
        // the view model.
        if (bitmovinPlayer != null) {
            bitmovinPlayer!!.pause()
            viewModel.onPlaybackResumed()
        }
    }

    /**
     * Does nothing without a player. The view model receives the current time and the step size.
     */
    override fun rewind(seconds: Int) {
        bitmovinPlayer?.let {
            // The step is computed from the player's current time.
            viewModel.rewind(it.currentTime, seconds)
        }
    }

    override fun seek(timeInSeconds: Float) {
        bitmovinPlayer?.let {
            // The position reported to the view model is read right after the seek call, so it
            // shows whatever the player returns at that moment.
            it.seek(timeInSeconds)
            viewModel.onSeek(timeInSeconds, getCurrentPosition(), getPlayerDuration())
        }
    }

    override fun timeShift(timeInSeconds: Float) {
        bitmovinPlayer?.timeShift(timeInSeconds)
    }

    override fun releaseSession() = viewModel.teardown()
    override fun fastForward(seconds: Int) {
        bitmovinPlayer?.let {
            viewModel.fastForward(it.currentTime, seconds)
        }
    }
    /**
     * Returns the current time only when it lies more than 10 seconds below the truncated
     * time-shift window, otherwise 0. With a window of 120, a current time of 30 gives 90 > 10, so
     * the result is 30. A current time of 115 gives 5, so the result is 0.
     */
    override fun getLivePosition(): Long = if (maxTimeShift.toLong() - getCurrentTime() > 10)
        getCurrentTime()
    else
        0L
    override fun getCurrentTime(): Long = getCurrentPosition()
    override fun getDuration(): Long = getPlayerDuration()
    /**
     * When entering PiP succeeds, the view model is notified and the activity receives a callback
     * that forwards later mode changes to playerView.
     */
    override fun enterPictureInPicture2() {
        // attempt to put player in PIP mode
        try {
            val activity = requireActivity()
            // With no player, the force-unwrap throws NullPointerException. The catch below
            // handles it, before onPipEntered is reported.
            val pipHandler = DefaultPictureInPictureHandler(
                activity,
                bitmovinPlayer!!,
            )
            pipHandler.enterPictureInPicture()
            viewModel.onPipEntered()
            (activity as MbMainActivity).setOnPictureInPictureModeChanged {
                    isInPictureInPictureMode, newConfig ->
                run {
                    playerView.onPictureInPictureModeChanged(isInPictureInPictureMode,
                        newConfig)
                }
            }
        } catch(e: RuntimeException ) {
            Timber.e("EnterPip runtime Exception");
        }
    }
    /**
     * Adds the playback offset to the player's current time and truncates: 12.7 + 100.0 gives 112.
     * Without a player the result is 0.
     */
    override fun getCurrentPosition(): Long {
        val currentTime = bitmovinPlayer?.let {
            it.currentTime + it.playbackTimeOffsetToRelativeTime
        }?.toLong() ?: return 0L
        return currentTime
    }
    override fun getPlayerDuration(): Long {
        // The duration is truncated to whole units, and the result is 0 without a player.
        return bitmovinPlayer?.let { it.duration?.toLong() } ?: 0L
    }
    /**
     * Does nothing when there is no player or no loaded source.
     */
    override fun setAudioTrack(id: String) = bitmovinPlayer?.source?.setAudioTrack(id) ?: Unit
    /**
     * A missing player or source throws inside runCatching, so callers get an empty list instead.
     */
    override fun getAvailableAudio(): List<AudioTrack> = runCatching { bitmovinPlayer!!.source!!.availableAudioTracks }.getOrElse { emptyList() }
    /**
     * Needs a player, a loaded source and a selected track, because a missing player or track
     * throws.
     */
    override fun getSelectedAudioTrack() : AudioTrack = bitmovinPlayer!!.source?.selectedAudioTrack!!

}
