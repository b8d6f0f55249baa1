/*
 * Plays one video in an ExoPlayer hosted by a child fragment of MbVideoPlayerFragment, passing
 * player callbacks to MbPlayerDelegateViewModel and acting on the events it sends back. onCreate
 * reads the video and start time from the arguments and asks the view model to load them, and
 * onViewCreated binds to the parent and subscribes to two LiveData streams. A header update builds
 * the player through initPlayer; a later LoadVideo event sets the media item, prepares it and
 * starts playback. The Player.Listener reports play, pause, buffering and errors to the view model
 * with position and duration in whole seconds, and runs a one-second progress loop on the main
 * looper. `player` stays null until headers arrive, and getPlayer throws before then, so methods
 * that may run earlier check `player` first.
 */
package es.zenvivex.laligatv.mobile.features.player.delegate

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.ui.PlayerView
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatvott.domain.model.UriConfigBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.adverts.PrefsStore
import app.adverts.toAdvertsConfiguration
import app.extensions2.buildStreamUrl
import app.extensions2.streamFormat
import app.extensions2.isAdsEnabledForVideo
import app.listeners.PlaybackTiming
import app.sheet.base.AppPreferences
import app.sheet.base.RatingManager
import app.util3.getAndroidId
import app.util3.isFireTv
import app.security.TokenParser
import app.video.getMatchId
import app.video.getPpvProductId
import app.video.isDashStream
import app.video.isLive
import app.binding.ExoPlayerFragmentBinding
import app.player.PlayerControls
import app.config4.ConfigStore
import ads.player.AdUrlBuilder
import ads.player.AdsManager2
import ads.player.DrmProviderFactory
import ads.player.PlaybackControls
import ads.player.PlaybackHeartbeat
import ads.player.PlayerCallback
import ads.player.TimeListener
import tracklist.TrackListAdapter
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import datasource.UserLocalDataSource
import base.BaseFragment

/**
 * Implements PlaybackControls and PlaybackTiming so the parent's controls can drive it, and so the
 * heartbeat, which receives this fragment as `beater`, can read its timing.
 */
class MbExoplayerFragment : BaseFragment(), PlaybackControls, PlaybackTiming {
    private val viewModel: MbPlayerDelegateViewModel by viewModels()
    /**
     * Set in onPause and read in onResume, where it decides whether the view model is told to show
     * the player as ready again.
     */
    private var wasPlayingOnPause = false
    /**
     * Nothing in this class assigns these properties. telemetry is read in loadVideo,
     * userLocalDataSource in initBeatSender, and tenantId and cmsID in buildAdsUrl; reading one
     * before it is assigned throws.
     */
    lateinit var mbRateApp: RatingManager
    lateinit var telemetry: AnalyticsTracker
    lateinit var userLocalDataSource: UserLocalDataSource
    lateinit var spRating: AppPreferences
    lateinit var tenantId: String
    lateinit var cmsID: String
    private var startTime: Long = 0L

    companion object {
        /**
         * Both values are stored as Serializable. onCreate reads "start_time" with getLong, which
         * works because the Long is boxed.
         */
        fun newInstance(video: VideoBO, startTime: Long): MbExoplayerFragment {
            val fragment = MbExoplayerFragment()
            val args = Bundle().apply {
                putSerializable("video", video)
                putSerializable("start_time", startTime)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: ExoPlayerFragmentBinding
    private lateinit var mbPlayerBehaviour: PlayerControls
    private lateinit var mbPlayerListener: MbPlayerListener
    private lateinit var mbInitialTimeListener: TimeListener
    private lateinit var playerControlsDelegate: PlayerCallback
    /**
     * Null until a SetupTelemetry event arrives, so every use is null-safe.
     */
    private var beatSender: PlaybackHeartbeat? = null
    private lateinit var playerView: PlayerView
    private lateinit var video: VideoBO
    private var player: ExoPlayer? = null
    private lateinit var mbMediaItemAds: AdsManager2

    /**
     * Both handlers post to the main looper, so the runnables touch the player on the thread that
     * created it.
     */
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * The same runnable instance must be reused so that removeCallbacks can cancel the pending
     * tick.
     */
    private val progressRunnable by lazy { Runnable { onProgressTick() } }
    private val endHandler = Handler(Looper.getMainLooper())
    private val endRunnable = Runnable {
        viewModel.onEnded()
    }

    /**
     * Written by the ShowAds event and read by buildAdsUrl, so it only affects a load that happens
     * after that event.
     */
    private var adsAllowed = true

    private fun showSessionLimitDialog() {
        (activity as MbMainActivity?)?.showSessionLimitDialog()
    }

    /**
     * Each view model event becomes one action on the player, the heartbeat or the parent.
     * viewLifecycleOwner ends the observation when the view is destroyed.
     */
    private fun observePlayerEvents() {
        viewModel.observePlayerState().observe(viewLifecycleOwner) { event ->
            when (event) {
                is PlayerDelegateEvent.Dismiss -> {
                    mbPlayerBehaviour.onLoad()
                }

                is PlayerDelegateEvent.LoadVideo -> {
                    loadVideo(event.video, event.startTime)
                }

                is PlayerDelegateEvent.Paused -> {
                    showSessionLimitDialog()
                }

                is PlayerDelegateEvent.Playing -> {
                    resumePlayback()
                }

                is PlayerDelegateEvent.PlayerStateChange -> {
                    mbPlayerListener.onPlayerStateChanged(event.state)
                }

                is PlayerDelegateEvent.Idle -> {
                    // Sends the duration and current position in whole seconds. getDurationMillis
                    // throws when there is no player, while getCurrentTime and getDurationOrZero
                    // return 0.
                    mbPlayerListener.onTimeUpdated(getDurationMillis().toInt())
                    mbInitialTimeListener.onTimeUpdate(getCurrentTime().toInt())
                    mbPlayerListener.onInitTime(getDurationOrZero())
                }

                is PlayerDelegateEvent.Seek -> seekToSeconds(event.timeInSeconds)

                is PlayerDelegateEvent.SetupTelemetry -> initBeatSender(
                    event.video,
                    event.telemetry,
                )

                is PlayerDelegateEvent.Cancel -> beatSender?.start()
                is PlayerDelegateEvent.Ended -> beatSender?.stopTimer()
                is PlayerDelegateEvent.Loading -> enterPictureInPicture()
                PlayerDelegateEvent.Retry -> playerControlsDelegate.onCallback()
                // Retry and Error are matched by equality rather than by type. Error reaches
                // getPlayer, so it throws if no player exists yet.
                PlayerDelegateEvent.Error -> getPlayer().pause()
                is PlayerDelegateEvent.ShowAds -> {
                    adsAllowed = event.showAds
                }

                is PlayerDelegateEvent.SetupSsai -> {
                    prepareAds(event.uriConfig)
                }
            }
        }
    }

    /**
     * Every HeadersUpdate calls initPlayer, which releases any earlier player and builds a new
     * one.
     */
    private fun observePlayerHeaders() {
        viewModel.observePlayerData().observe(viewLifecycleOwner) { event ->
            when (event) {
                is PlayerHeaders.HeadersUpdate -> initPlayer(
                    headers = event.headers,
                )
            }
        }
    }

    /**
     * Returns the playback position in whole seconds, or 0 with no player, rather than a buffered
     * position.
     */
    override fun getBufferPosition(): Long {
        return getCurrentTime()
    }

    /**
     * The view model works out the target from the current position in seconds; nothing happens
     * while no player exists.
     */
    override fun rewind(seconds: Int) {
        player?.let {
            viewModel.seekBackward(getOffsetMillis().toDouble(), seconds)
        }
    }

    override fun reset() {
        viewModel.teardown()
    }

    override fun fastForward(seconds: Int) {
        player?.let {
            viewModel.seekForward(getOffsetMillis().toDouble(), seconds)
        }
    }

    override fun pause() {
        getPlayer().pause()
    }

    /**
     * Runs from the heartbeat's callback. It skips the check when the fragment is detached
     * (context is null) or the user has already rated.
     */
    fun showRateAppDialog() {
        if (context != null && !spRating.isRatedState()) {
            mbRateApp.checkRatingEligibility()
        }
    }

    override fun isBuffering(): Boolean {
        return player?.playbackState == Player.STATE_BUFFERING
    }

    /**
     * Must run after setPlayer, as initPlayer does, because getPlayer throws before that.
     */
    fun registerPlayerListeners() {
        getPlayer().addAnalyticsListener(EmptyAnalyticsListener())
        getPlayer().addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                player?.let {
                    // When isPlaying is true during an ad, the else branch runs: the view model is
                    // told playback stopped and progress ticks halt until content plays.
                    if (isPlaying && !getPlayer().isPlayingAd) {
                        startProgressUpdates()
                        viewModel.playPlayer()
                        viewModel.onPlay(getOffsetMillis(), getDurationMillis())
                    } else {
                        viewModel.onPlayerStopped()
                        viewModel.onPause(getOffsetMillis(), getDurationMillis())
                        stopProgressUpdates()
                    }
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        viewModel.onBuffering(getOffsetMillis(), getDurationMillis())
                    }

                    Player.STATE_READY -> {
                        viewModel.onBufferingEnded()
                    }

                    Player.STATE_ENDED -> {
                        // The end reaches the view model 500 ms after STATE_ENDED, posted on the
                        // main looper.
                        endHandler.postDelayed(endRunnable, 500)
                        mbPlayerBehaviour.showControls()
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                player?.let {
                    viewModel.onError(
                        error.errorCodeName,
                        getOffsetMillis(),
                        getDurationMillis()
                    )
                }
            }

            // ExoPlayer calls this as well as onPlayerError for a new error. It calls this again
            // with null when the error clears. Errors are reported from onPlayerError only.
            override fun onPlayerErrorChanged(error: PlaybackException?) {
                super.onPlayerErrorChanged(error)
            }

            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                mbPlayerBehaviour.onStop()
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                super.onTimelineChanged(timeline, reason)
            }

        })
    }

    /**
     * All AnalyticsListener methods have default bodies, so this listener receives every event and
     * ignores it.
     */
    class EmptyAnalyticsListener : AnalyticsListener

    fun setPlayer(exoPlayer: ExoPlayer) {
        player = exoPlayer
    }

    /**
     * Sets only a preference. buildUpon keeps all other selection parameters, and ExoPlayer
     * applies the preference when it selects tracks.
     */
    override fun setLanguage(language: String) {
        getPlayer().trackSelectionParameters = getPlayer().trackSelectionParameters.buildUpon()
            .setPreferredAudioLanguage(language)
            .build()
    }

    /**
     * Passes the player, root view, stream URL and format to the ads manager. mbMediaItemAds
     * exists only after initPlayer, and `video` is set only in onCreate.
     */
    fun prepareAds(uriConfig: UriConfigBO) {
        mbMediaItemAds.requestStream(
            player = getPlayer(),
            container = binding.root,
            uriConfig = uriConfig,
            format = video.streamFormat,
            videoUri = video.buildStreamUrl()
        )
    }

    /**
     * Reports the position only while playing, then reposts itself. Removing first keeps at most
     * one tick pending; only stopProgressUpdates breaks the loop.
     */
    private fun onProgressTick() {
        if (getPlayer().isPlaying) {
            mbPlayerListener.onSecondPassed(getCurrentTime().toFloat())
        }

        progressHandler.removeCallbacks(progressRunnable)
        progressHandler.postDelayed(progressRunnable, 1000)
    }

    /**
     * startTime is in seconds and truncated: 12.7 becomes 12 and seeks to 12000 ms. At 0.0 no seek
     * happens, so playback begins at the default position.
     */
    fun loadVideo(video: VideoBO, startTime: Double) {
        val mediaItemBuilder = MediaItem.Builder()
            .setUri(video.buildStreamUrl())

        if (!video.isAdsEnabledForVideo) {
            mediaItemBuilder.setAdsConfiguration(
                MediaItem.AdsConfiguration.Builder(Uri.parse(buildAdsUrl())).build()
            )
        }

        // DASH streams get a Widevine DRM configuration with an extra license request header.
        if (video.isDashStream()) {
            val drmConfig = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                .setLicenseUri(video.getMatchId())
                .setLicenseRequestHeaders(
                    mapOf("nv-authorizations" to video.getPpvProductId())
                )
                .build()
            mediaItemBuilder.setDrmConfiguration(drmConfig)
        }

        // setMediaItem must come before prepare, and playWhenReady starts playback as soon as the
        // player is ready.
        val mediaItem = mediaItemBuilder.build()
        getPlayer().setMediaItem(mediaItem)
        telemetry.attachPlayer(getPlayer())
        getPlayer().prepare()
        getPlayer().playWhenReady = true
        if (startTime != 0.0) {
            getPlayer().seekTo(startTime.toLong() * 1000)
        }
        // Tapping the video surface asks the view model to hide the player.
        playerView.setOnClickListener { viewModel.hidePlayer() }
        // Starts the heartbeat if a SetupTelemetry event has already created it.
        beatSender?.start()
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun getTracks(): TrackListAdapter? {
        val groups = getPlayer().currentTracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }
        if (groups.size > 1) {
            val currentIndex =
                groups.firstOrNull { it.isSelected }?.let { groups.indexOf(it) } ?: -1
            val titles = groups.map {
                it.mediaTrackGroup.getFormat(0).label
                    ?: it.mediaTrackGroup.getFormat(0).language.toString()
            }

            return TrackListAdapter(titles, currentIndex) { index ->
                val group = groups[index]
                // Forces track 0 of the chosen group, then tells the view model its language, or
                // "" when the language is null.
                getPlayer().trackSelectionParameters =
                    getPlayer().trackSelectionParameters.buildUpon()
                        .setOverrideForType(
                            TrackSelectionOverride(group.mediaTrackGroup, 0)
                        )
                        .build()
                viewModel.setLanguage(group.mediaTrackGroup.getFormat(0).language.orEmpty())
            }
        }
        return null
    }

    /**
     * Builds one URL per advert configuration but returns only the first. With no configurations
     * it returns the fallback.
     */
    fun buildAdsUrl(): String {
        val adUrls = ConfigStore.getAdverts().map { config ->
            AdUrlBuilder(video, adsAllowed).buildAdUrl(
                advertConfiguration = config.toAdvertsConfiguration(),
                androidId = requireContext().getAndroidId(),
                tenantId = tenantId,
                cmsID = cmsID,
                isFireTV = requireContext().isFireTv(),
                isTv = false,
                isLive = video.isLive(),
            )
        }
        return adUrls.firstOrNull() ?: ""
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun getTitle(): String {
        val groups = getPlayer().currentTracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }
        return groups.firstOrNull { it.isSelected }?.mediaTrackGroup?.getFormat(0)?.language
            ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments()
        // API 33 and later use the typed getSerializable; older versions cast, and a wrong type
        // gives null.
        val myVideo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getSerializable(
                "video",
                VideoBO::class.java
            ) else bundle.getSerializable("video") as? VideoBO
        startTime = requireArguments().getLong("start_time")
        // Without a video argument, `video` stays uninitialized and nothing is loaded, so any
        // later read of it throws.
        if (myVideo != null) {
            video = myVideo
            viewModel.loadVideo(video, startTime)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExoPlayerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The view model is told before super runs, while the view still exists.
     */
    override fun onDestroyView() {
        viewModel.releasePlayer()
        super.onDestroyView()
    }

    /**
     * Stops the heartbeat and releases the player. The hard cast means the host activity must be
     * MbMainActivity here.
     */
    override fun onDetach() {
        beatSender?.stopAll()
        player?.release()
        (activity as MbMainActivity).pictureInPictureListener = null
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        player?.let {
            wasPlayingOnPause = getPlayer().isPlaying
        }
    }

    /**
     * If the player was playing at pause, the view model decides what happens next. Otherwise only
     * a running ad is resumed directly.
     */
    override fun onResume() {
        super.onResume()
        if (wasPlayingOnPause) {
            viewModel.showPlayerReady()
        } else {
            if (player?.isPlayingAd == true)
                getPlayer().play()
        }
    }

    override fun onStop() {
        super.onStop()
        // Nothing is paused if the headers never arrived and the player was never built.
        player?.pause()
    }

    /**
     * attachToParent must run before the observers, because their handlers use the parent
     * listeners it assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachToParent()
        viewModel.restartPlayer()
        observePlayerEvents()
        observePlayerHeaders()
    }

    override fun play() {
        getPlayer().play()
    }

    /**
     * progress is in seconds and max is ignored: 75 seeks to 75000 ms.
     */
    override fun updateProgress(progress: Int, max: Int) {
        getPlayer().seekTo(progress.toLong() * 1000)
    }

    /**
     * The heartbeat reads timing from this fragment through `beater`, and its callback may show
     * the rating prompt.
     */
    fun initBeatSender(
        video: VideoBO,
        telemetry: AnalyticsTracker,
    ) {
        beatSender = PlaybackHeartbeat(
            video = video,
            beater = this,
            telemetry = telemetry,
            user = userLocalDataSource.getCurrentUser()
        ) {
            showRateAppDialog()
        }
    }

    fun attachToParent() {
        // This works only under MbVideoPlayerFragment. A parent that is not also PlayerControls
        // fails the cast, and it is rethrown with the parent's name.
        if (parentFragment is MbVideoPlayerFragment) {
            val playerParent = parentFragment as MbVideoPlayerFragment
            try {
                mbPlayerBehaviour = parentFragment as PlayerControls
                mbPlayerListener = playerParent.getMobilePlayerUI()
                mbInitialTimeListener = playerParent.getPlayerEventHandler()
                playerControlsDelegate = playerParent
            } catch (e: ClassCastException) {
                throw ClassCastException("$parentFragment must implement playerBehaviour")
            }
        }
    }

    override fun getDuration(): Long {
        return getDurationMillis()
    }

    /**
     * Returns whole seconds, not milliseconds: 90500 ms gives 90. It throws with no player.
     */
    override fun getOffsetMillis(): Long {
        return getPlayer().currentPosition / 1000
    }

    /**
     * Same value as getOffsetMillis, but 0 instead of throwing when there is no player.
     */
    override fun getCurrentTime(): Long {
        return player?.let { getOffsetMillis() } ?: 0L
    }

    fun getDurationOrZero(): Double {
        return player?.let {
            getDuration().toDouble()
        } ?: 0.0
    }

    /**
     * Returns seconds. While the duration is unknown, ExoPlayer reports C.TIME_UNSET, so the
     * result is a large negative number.
     */
    override fun getDurationMillis(): Long {
        return getPlayer().duration / 1000
    }

    /**
     * Does not stop playback; it only seeks to the default position of the current item.
     */
    override fun stop() {
        getPlayer().seekToDefaultPosition()
    }

    override fun isAdPlaying(): Boolean {
        return getPlayer().currentTracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }.size > 1
    }

    private fun startProgressUpdates() {
        progressHandler.removeCallbacks(progressRunnable)
        progressHandler.postDelayed(progressRunnable, 1000)
    }

    private fun stopProgressUpdates() {
        progressHandler.removeCallbacks(progressRunnable)
    }

    /**
     * Does nothing below API 26. The window is always 16:9.
     */
    override fun enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(16, 9))
                .build()
            requireActivity().enterPictureInPictureMode(params)
        }
    }

    fun resumePlayback() {
        getPlayer().play()
    }

    /**
     * The order matters. The ads manager must exist before it supplies the media source factory.
     * The DRM provider is added only when the stored token has an active session. Listeners and
     * the view are bound after setPlayer, and the ads manager is attached last.
     */
    fun initPlayer(headers: HashMap<String, String>) {
        player?.release()
        mbMediaItemAds = AdsManager2(
            context = requireContext(),
            headers = headers,
            adEventListener = {
                viewModel.handleAdEvent(it)
            }
        )

        playerView = binding.exoplayerPlayerview

        val builder = ExoPlayer.Builder(requireContext())

        val dataSourceFactory = mbMediaItemAds.createMediaSourceFactory(playerView)

        val token = PrefsStore.getSsm().drmToken
        if (TokenParser(token).hasActiveSession()) {
            dataSourceFactory.setDrmSessionManagerProvider(
                DrmProviderFactory(requireContext()).createDrmSessionManagerProvider()
            )
        }

        builder.setMediaSourceFactory(dataSourceFactory)

        setPlayer(builder.build())
        registerPlayerListeners()
        playerView.player = getPlayer()
        mbMediaItemAds.attachPlayer(getPlayer())
    }

    /**
     * Truncates to whole seconds: 12.9 seeks to 12000 ms. The view model then receives the
     * requested time and the new position.
     */
    override fun seekToSeconds(timeInSeconds: Float) {
        player?.let {
            getPlayer().seekTo(timeInSeconds.toLong() * 1000)
            viewModel.onSeek(timeInSeconds, getOffsetMillis(), getDurationMillis())
        }
    }

    // Fails like an uninitialized lateinit property until the player has been built.
    fun getPlayer(): ExoPlayer =
        player ?: throw UninitializedPropertyAccessException("lateinit property player has not been initialized")

    /**
     * false when no player has been built.
     */
    override fun isPlaying(): Boolean = player?.isPlaying ?: false

    /**
     * Only posts a loading state through the view model; the player itself is not released here.
     */
    override fun release2() {
        viewModel.postLoadingState()
    }
}
