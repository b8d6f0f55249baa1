/*
 * A fragment that plays one video and offers a list of related videos to play next. onViewCreated
 * reads the video from the arguments, asks the view model to start it, and observes two LiveData
 * streams. handlePlayerState and handleVideoState act on what those streams post: they fetch the
 * page URL and manifest, show a local player, a Chromecast player, a continue-watching prompt, an
 * error state or the related list. Most methods read and replace the shared `video`, `playlist`,
 * `sortedRelatedVideos` and `playerFragment` fields. `chromecastManager` must be assigned before
 * onViewCreated runs, because its connection callbacks are registered there.
 */
package es.zenvivex.laligatv.mobile.features.player

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.mediarouter.app.MediaRouteButton
import com.microsoft.appcenter.utils.HandlerUtils
import com.sparklit.adbutler.Placement
import app.listeners.VideoActionListener
import app.containers.RelatedVideosAdapter
import app.ads.AdButlerLoader
import adclick.AdClickHandler
import com.google.android.gms.ads.AdSize
import app.config3.BannerConfig
import audio.focus.AudioFocusHelper
import adbanner.BannerAdController
import app.binding.PlayerBinding
import playback.CastControls
import app.player.chromecast.CastButtonInitializer
import app.player.chromecast.ChromecastManager
import app.player.chromecast.ChromecastPlayerFragment
import app.config4.ConfigStore
import deeplink.DeepLinkRegistry
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.ads.CmAdGroup
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.main.MbContainerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.continueWatching.MbContinueWatchingFragment
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderFragment
import es.zenvivex.laligatv.mobile.features.views.DeviceOrientationChangeListener
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.extensions2.addEtiquetteTag
import app.extensions2.publishedDate
import app.extensions2.isAdsEnabledForVideo
import app.extensions2.isInChannelList
import app.extensions2.isLiveAdsEligible
import app.extensions2.dispatch
import app.ui.isAttachedAndVisible
import image2.PlainImageLoader
import app.util3.openInBrowser
import logging.ErrorLogger
import nextup.PlaybackHelper
import ads.player.PlaybackControls
import ads.player.PlayerCallback
import ads.player.TimeListener
import playerkit.BasePlayerFragment
import app.player.FullscreenController
import app.player.OrientationListener
import app.player.PipController
import app.player.PlayerControls
import playerkit.PlayerPlaceholderFragment
import app.player.PlaylistNavigator
import app.share.ShareManager
import app.adverts.PrefsStore
import ui.tapp.SellatixLauncher
import userutils.UserBOBuilder
import app.video.getImageUrl
import app.video.getPpvProductId
import app.video.getSubtitle
import app.video.getTitle
import app.video.hasSubscriptions
import app.video.isLive
import app.video.isPremium
import app.video.isUpcomingLive

/**
 * The interface callbacks from the player, the orientation listener and the cast controls are
 * mostly forwarded to the view model or the player UI helper.
 */
class MbVideoPlayerFragment : BasePlayerFragment(), PlayerControls,
    OrientationListener, PlaylistNavigator, CastControls, PlayerCallback {

    /**
     * Scoped to this fragment; its `playerState` and `secondaryState` streams drive
     * handlePlayerState and handleVideoState.
     */
    val viewModel: MbVideoPlayerViewModel by viewModels()
    /**
     * Creates the local player and computes the position and auto-play flag used when a cast
     * session ends.
     */
    private val playerFactory = PlaybackHelper()
    /**
     * Set in handleRedirectResult and never cleared here, so only the first deep-link ad redirect
     * is opened for the life of this fragment.
     */
    private var deepLinkOpened = false

    /**
     * Built in onCreateView from the binding and this fragment; onDetach checks that it was
     * initialized before releasing it.
     */
    private lateinit var mobilePlayerUI: ConsentsEvent
    private lateinit var audioFocusHelper: AudioFocusHelper

    private lateinit var singleViewTouchableMotionLayout: SingleViewTouchableMotionLayout


    /**
     * Set to true when startPlayback hands off to a connected cast session, and back to false when
     * that session disconnects.
     */
    private var castStarted = false
    /**
     * Read from the arguments and passed to the first Chromecast fragment, then cleared so later
     * cast fragments get false.
     */
    private var resuming = false
    /**
     * Passed to setLiveNow when the local player starts; playVideo resets it to true, and
     * onCastDisconnected sets it from isNearEnd.
     */
    private var autoPlay = true
    // Chromecast
    lateinit var chromecastManager: ChromecastManager

    var adHolder: ShareManager? = null
    /**
     * Called by onVisibilityChanged with the visibility reported by the player UI.
     */
    var visibilityListener: ((Boolean) -> Unit)? = null


    private lateinit var binding: PlayerBinding
    /**
     * Stays null until startPlayback creates a local player; callers read times from it through
     * null-safe calls that default to 0.
     */
    private var playerFragment: PlaybackControls? = null
    /**
     * Assigned only in startChromecast, so onCastDisconnected checks isInitialized before reading
     * its position.
     */
    private lateinit var chromecastFragment: ChromecastPlayerFragment


    private lateinit var mbFullscreenHandler: FullscreenController
    private lateinit var mbPipHandler: PipController
    lateinit var video: VideoBO
    private var sellatixPanel: SellatixLauncher? = null
    /**
     * The playlist rotated to begin after the current video; it is the same list instance as the
     * adapter's `videos`, and next() and getCurrentVideo() read its head.
     */
    private lateinit var sortedRelatedVideos: MutableList<VideoBO>
    /**
     * Related videos in the order they arrived; playVideo rotates from this list to rebuild
     * sortedRelatedVideos.
     */
    private lateinit var playlist: MutableList<VideoBO>
    private lateinit var mbRelatedVideosAdapter: RelatedVideosAdapter


    /**
     * While true, reportProgress sends nothing; it starts true, becomes true again on completion,
     * and becomes false after playVideo or when a non-live video stops.
     */
    private var pendingPlayback = true

    override fun getTitleSuffix(): String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching, because the fragment manager attaches the returned root view
        // itself.
        binding = PlayerBinding.inflate(inflater, container, false)
        rootLayout = binding.root


        singleViewTouchableMotionLayout = binding.motionLayout

        // newInstance always sets this key; requireArguments throws if the fragment was created
        // without arguments.
        resuming = requireArguments().getBoolean("is_resuming")
        mobilePlayerUI = ConsentsEvent(binding, this)


        // A resumed player opens at the end state of transition_swipe instead of animating through
        // it.
        if (resuming) {
            singleViewTouchableMotionLayout.setTransition(R.id.transition_swipe)
            singleViewTouchableMotionLayout.transitionToEnd()
        }

        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val bundle = requireArguments()

        // API 33 and later use the typed overload, and older versions use a safe cast; `!!` throws
        // if the entry is missing or is not a VideoBO.
        video = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("video", VideoBO::class.java)
        } else {
            bundle.getSerializable("video") as? VideoBO
        })!!
        // Accesses the lateinit chromecastManager, which throws if no caller has assigned it yet.
        observeChromecast()
        mbFullscreenHandler = FullscreenController(requireActivity(), view)
        mbPipHandler = PipController(requireActivity(), view)

        // Created before setupViews registers the observers, because their handlers read and
        // append to these lists.
        sortedRelatedVideos = mutableListOf()
        playlist = mutableListOf()

        viewModel.startVideo(video)
        setupViews()

        // Created here and used first in onResume, which the lifecycle runs after onViewCreated.
        audioFocusHelper = AudioFocusHelper(
            requireActivity()
        )
    }

    /**
     * Passed to the continue-watching prompt as its resume action.
     */
    private fun continueWatching() {
        viewModel.startPlayback(video)
    }

    /**
     * Passed to the continue-watching prompt as its start-over action.
     */
    private fun restartWatching() {
        viewModel.playVideoFromStart(video)
    }

    private fun attachRelatedAdapter() {
        binding.rvRelatedVideos.adapter = mbRelatedVideosAdapter
    }


    /**
     * The PiP handler is created in onViewCreated, so a mode change that arrives earlier is
     * ignored; controls are hidden before entering PiP and restored after leaving it.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        if (::mbPipHandler.isInitialized) {
            if (isInPictureInPictureMode) {
                mobilePlayerUI.dismissControls()
                mbPipHandler.enterPip()
            } else {
                mbPipHandler.exitPip()
                mobilePlayerUI.restoreControls()
            }
        }
    }


    /**
     * Refreshes the pay-per-view label each time the fragment resumes; a refused audio-focus
     * request is only logged and does not stop playback.
     */
    override fun onResume() {
        super.onResume()
        updatePpvTag()


        if (!audioFocusHelper.requestFocus()) {
            ErrorLogger.log("AUDIO FOCUS REQUEST FAILED")
        }
    }


    override fun onPause() {
        super.onPause()
        // Paired with the request in onResume, so focus is held only while the fragment is
        // resumed.
        audioFocusHelper.abandonFocus()
    }

    /**
     * Plays the head of the rotated list; playVideo then rotates again. With a playlist of
     * [A,B,C], next plays A and the list becomes [B,C]; next plays B and the list becomes [C,A].
     */
    override fun next() {
        if (::mbRelatedVideosAdapter.isInitialized && mbRelatedVideosAdapter.videos.isNotEmpty()) {
            video = sortedRelatedVideos[0]
            playVideo(video)
        }
    }

    /**
     * The handler resolves the placement's redirect URL and passes the result to
     * handleRedirectResult as the final URL plus a deep-link flag.
     */
    private fun onAdClick(placement: Placement, view: View) {
        AdClickHandler(placement.redirectUrl).resolve(::handleRedirectResult)
    }

    /**
     * Deep links are opened only when the host is MbMainActivity and only once per fragment; every
     * other URL opens in the browser.
     */
    private fun handleRedirectResult(url: String, isDeeplink: Boolean) {
        if (isDeeplink) {
            if (activity is MbMainActivity) {
                if (!deepLinkOpened) {
                    deepLinkOpened = true
                    openDeepLink(url)
                }
            }
        } else
            openInBrowser(Uri.parse(url))
    }

    /** Leaving the app with the player on screen asks for picture-in-picture as the player's PiP button does. */
    fun enterPip() = mobilePlayerUI.enterPip()

    /**
     * Runs on the UI thread so callers on other threads can use it; does nothing once the fragment
     * is detached and the activity is null.
     */
    fun exitFullscreen() {
        activity?.runOnUiThread {
            mobilePlayerUI.exitFullScreen()
            mbFullscreenHandler.exitFullscreen()
        }
    }

    private fun showRelatedVideos() {
        binding.llLoaderContentRelatedVideos.visibility =
            View.GONE
        binding.rvRelatedVideos.visibility = View.VISIBLE
    }

    private fun onRelatedVideoClick(view: View, position: Int) {
        selectRelatedVideo(position)
    }

    /**
     * The initializer is created only for the work its constructor does, and no reference to it is
     * kept.
     */
    private fun setupCastButton(button: MediaRouteButton?) {

        CastButtonInitializer(
            requireActivity(), button
        )
    }

    private fun onRelatedVideoSelected(video: VideoBO) {
        openRelatedVideo(video)
    }

    /**
     * Reattaches the adapter before notifying it, so a full rebind follows the list change.
     */
    private fun refreshRelatedAdapter() {
        binding.rvRelatedVideos.adapter = mbRelatedVideosAdapter
        mbRelatedVideosAdapter.notifyDataSetChanged()
    }


    /**
     * Replays the current video from position 0 through playVideo.
     */
    override fun previous() {
        playVideo(video)
    }
    /**
     * Returns the head of the rotated list, which is the next video to play, not the field
     * `video`; null before the related list has loaded or when it is empty.
     */
    override fun getCurrentVideo(): VideoBO? {
        return if (::mbRelatedVideosAdapter.isInitialized && mbRelatedVideosAdapter.videos.isNotEmpty()) {
            sortedRelatedVideos[0]
        } else null
    }


    override fun play() {
        playVideo(video)
    }

    fun openFullVideo() {
        mainActivity()?.showVideoNotification(video, false)
    }

    /**
     * The null check prevents requireActivity from throwing when the fragment is detached.
     */
    fun goBack() {
        if (activity != null) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }




    override fun onOrientationChanged(state: DeviceOrientationChangeListener.STATE) {

        mbFullscreenHandler.enterFullscreen(state)
        viewModel.fullscreenActivated()
    }

    override fun onClose() {
        mbFullscreenHandler.exitFullscreen()
        viewModel.showCastState()
    }

    /**
     * The order matters: info and the related-videos request come first, then the video is loaded
     * from 0 and the banner is set up, and the observers are registered last.
     */
    private fun setupViews() {
        updateVideoInfo()
        setupPlayerView()
        requestVideo()
        setupBannerAd()
        observeState()
        observeVideoState()

    }

    private fun observeState() {
        viewModel.playerState.observe(viewLifecycleOwner, this::handlePlayerState)
    }

    /**
     * Maps each player action to its handler; SetVideo with a null video does nothing.
     */
    private fun handlePlayerState(action: PlayerAction) {
        when (action) {
            is PlayerAction.SetVideo -> {
                action.video?.let {
                    video = it
                    playVideo(it)
                }
            }

            is PlayerAction.GetVideoUrl -> loadVideo(
                action.video,
                action.startTime,
                action.currentAudioLanguage
            )

            is PlayerAction.PlayVideo -> onManifestLoaded(
                action.manifest,
                action.startTime,
                action.currentAudioLanguage
            )

            is PlayerAction.SetUser -> showSellatixOverlay(action.userId)
            is PlayerAction.Pause -> hideSellatixPanel()
            // Release is matched as an object, while the other actions are matched by type.
            PlayerAction.Release -> showFutureLive()
            is PlayerAction.Stop -> resumeContainerFragment()
        }
    }


    /**
     * The config flag selects either a Google banner in llAd or a banner image loaded from the
     * 320x50 zone.
     */
    private fun setupBannerAd() {
        if (ConfigStore.isGamAdsGetter()) {
            binding.adButlerIv.visibility = View.INVISIBLE
            binding.llAd.visibility = View.VISIBLE
            BannerAdController(
                binding.llAd,
                requireContext()
            ).loadBanner(
                AdSize.BANNER,
                BannerConfig(ConfigStore.getLanguageCode())
            )
        } else {
            AdButlerLoader(requireContext()) { placement ->
                onBannerPlacement(placement)
            }.load(CmAdGroup.SIZE_320_50.zoneId)
        }
    }

    private fun onBannerPlacement(placement: Placement) {
        showBannerAd(placement)
    }


    /**
     * Chooses where the cast session starts. Live videos eligible for timeshift use the buffer
     * position, other live videos start at 0, and on-demand videos use the current time, so a
     * video paused at 120000 reloads at 120000.
     */
    private fun onCastConnected() {
        val fragment = playerFragment
        if (fragment != null && isAdded) {
            pausePlayer()
            requestVideo(
                if (video.isLiveAdsEligible) fragment.getBufferPosition()
                else if (isPlaying()) 0L
                else fragment.getCurrentTime()
            )
            // Telemetry reads the current time again after the pause, independent of the start
            // position chosen above.
            viewModel.sendChromecastTelemetry(video, fragment.getCurrentTime(), fragment.getDuration())
            mobilePlayerUI.dismissControls()
        }
    }

    /**
     * Reloads locally from the cast player's position and audio language; auto-play follows
     * whether casting stopped near the end of the video.
     */
    private fun onCastDisconnected() {
        if (isAdded) {
            if (::chromecastFragment.isInitialized) {
                castStarted = false
                autoPlay = playerFactory.isNearEnd(
                    chromecastFragment.getCurrentTime(),
                    chromecastFragment.getDuration()
                )
                val position =
                    playerFactory.timeDifference(
                        chromecastFragment.getCurrentTime(),
                        chromecastFragment.getDuration(),
                    )
                requestVideo(
                    position,
                    chromecastFragment.getCurrentAudioLanguage()
                )
            }
        }
    }


    /**
     * Defaults to position 0 and no audio language; every reload in this class goes through here
     * to viewModel.loadVideo.
     */
    private fun requestVideo(
        startTime: Long = 0,
        currentAudioLanguage: String? = null
    ) {
        viewModel.loadVideo(video, startTime, currentAudioLanguage)
    }


    /**
     * The URI is registered before branching. A video-id deep link stays in this player through
     * checkDeepLink, and any other path closes the player and is passed to the activity.
     */
    fun openDeepLink(url: String) {
        val uri = Uri.parse(url)
        DeepLinkRegistry
            .getInstance()
            .setUri(uri)

        val activity = getActivity() as MbMainActivity?
        val deepLinkHandler = MbDeepLinkHandler(uri)
        val deepLink = deepLinkHandler.extractPath()
        if (activity != null) {
            HandlerUtils.runOnUiThread {
                if (MbDeepLinkHandler.Path.VIDEO_VIDEO_ID.matches(deepLink)) {
                    viewModel.checkDeepLink(deepLinkHandler.getVideoId())
                    deepLinkHandler.consumeDeeplink(activity)
                } else {
                    closePlayer()
                    activity.handleDeepLink(url)
                }
            }
        }
    }

    private fun observeVideoState() {
        viewModel.secondaryState.observe(
            viewLifecycleOwner, this::handleVideoState
        )
    }

    /**
     * Maps each user state to its handler; SignedOut takes no data and shows the continue-watching
     * prompt.
     */
    private fun handleVideoState(state: UserState) {
        when (state) {
            is UserState.Error -> handlePlaybackError(
                state.user,
                state.errorType
            )

            is UserState.Authenticated -> startChromecast(
                state.user,
                state.startTime
            )

            is UserState.VideosLoaded -> setRelatedVideos(
                state.videos
            )

            UserState.SignedOut -> showContinueWatchingPrompt()
        }
    }

    override fun setLanguage(language: String) {
        viewModel.setAudioLanguage(language)
    }

    /**
     * Does nothing unless the fragment is attached and visible. Tags are appended to
     * dynamicEtiquette, so callers that show a new video clear it first, as playVideo does.
     */
    fun updateVideoInfo() {
        if (isAttachedAndVisible()) {
            binding.tvVideoTitle.text = video.name
            binding.tvSportName.text = video.getTitle()
            binding.tvCompetitionName.text = video.getSubtitle()

            binding.dateMatchday.setDateAndMatchday(video.publishedDate, video.getImageUrl())
            updatePpvTag()

            if (video.isLive()) {
                binding.dateMatchday.hideLabels()
            }

            if (video.description.isNotEmpty()) {
                binding.tvDescription.visibility = View.VISIBLE
                binding.tvDescription.text = video.description
            } else binding.tvDescription.visibility = View.GONE
            if (video.hasSubscriptions()) {
                binding.includeTagSubscription.root.visibility = View.VISIBLE
                PlainImageLoader(binding.includeTagSubscription.labelImage!!, video.labelURL).load()
            } else {
                binding.includeTagSubscription.root.visibility = View.GONE
            }



            // Live videos get the live tag, with the program type when one is present; other
            // videos get the generic tag only when a program type exists.
            if (video.isLive()) {
                if (video.layoutInformation.programTypeTag.isNotEmpty()) {
                    binding.dynamicEtiquette.addEtiquetteTag(
                        R.layout.tag_live,
                        video.layoutInformation.programTypeTag,
                    )
                } else
                    binding.dynamicEtiquette.addEtiquetteTag(
                        R.layout.tag_live,
                    )
            } else {
                if (video.layoutInformation.programTypeTag.isNotEmpty()) {
                    binding.dynamicEtiquette.addEtiquetteTag(
                        R.layout.tag_generic,
                        video.layoutInformation.programTypeTag, video.layoutInformation.typeProgram,
                        true
                    )
                }
            }
        }
    }
    // Chromecast

    val isCastStarted: Boolean
        get() = castStarted

    /**
     * Reports false until chromecastManager has been assigned.
     */
    val isCasting: Boolean
        get() = if (::chromecastManager.isInitialized) chromecastManager.isSessionConnected() else false


    val isPlayerClosed: Boolean
        get() = getSingleViewTouchableMotionLayout().closed

    val isFullscreen: Boolean
        get() = mbFullscreenHandler.fullscreen

    val isMinimized: Boolean
        get() = getSingleViewTouchableMotionLayout().minimized

    val isLocalPlayerPlaying: Boolean
        get() = playerFragment?.isPlaying() ?: false

    /**
     * Stores the manifest on the current video and saves the DRM token keyed by its pay-per-view
     * product id, then starts playback on the UI thread.
     */
    fun onManifestLoaded(
        manifestBO: ManifestBO,
        startTime: Long,
        currentAudioLanguage: String?
    ) {
        video.manifest = manifestBO
        PrefsStore.saveDrmToken(video.getPpvProductId())

        requireActivity().runOnUiThread {
            startPlayback(startTime, currentAudioLanguage)
        }
    }

    /**
     * The view model itself serves as the time listener for the player.
     */
    fun getPlayerEventHandler(): TimeListener = viewModel


    override fun attachRouteButton(mediaRouteButton: MediaRouteButton?) {
        requireActivity().runOnUiThread { setupCastButton(mediaRouteButton) }
    }

    override fun detachRouteButton() {
        openFullVideo()
    }

    /**
     * Calls onResume directly on the first MbContainerFragment in the activity's fragment manager,
     * if there is one.
     */
    override fun onPlayerShown() {
        super.onPlayerShown()
        val containerFragment = activity
            ?.supportFragmentManager
            ?.fragments
            ?.firstOrNull { it is MbContainerFragment }
        containerFragment?.onResume()
    }

    /**
     * Refreshes the pay-per-view label without the attached-and-visible check that updatePpvTag
     * makes, then resumes the first container fragment found.
     */
    fun resumeContainerFragment() {
        var containerFragment: MbContainerFragment? = null

        if (video.isPremium()) {
            binding.labelPpv.updatePurchaseState(video.isInChannelList)
        } else {
            binding.labelPpv.hidePurchaseLabel()
        }

        val activity = getActivity()
        if (activity != null) {
            val fm = activity
                .supportFragmentManager
            val fragments = fm.fragments
            for (f in fragments) {
                if (f is MbContainerFragment) {
                    containerFragment = f
                    break
                }
            }
        }

        containerFragment?.onResume()
    }

    /**
     * Returns whether the video is live, not whether it is playing. Callers use it to decide
     * whether to call stopLive, and onCastConnected uses it to start a live cast at 0.
     */
    override fun isPlaying(): Boolean {
        return video.isLive()
    }

    /**
     * Saves only on-demand videos, and clears pendingPlayback so the next reportProgress sends
     * telemetry.
     */
    override fun onVideoStopped() {
        if (!video.isLive()) {
            pendingPlayback = false
            viewModel.storeVideo(video)
        }
    }

    /**
     * A finished video is removed from storage, and progress reports are held back until playVideo
     * runs again.
     */
    override fun onVideoCompleted() {
        pendingPlayback = true
        viewModel.deleteVideo(video)
    }

    fun showFutureLive() {
        val fragment =
            MbFutureLiveHeaderFragment(video)
        // The header takes the stream's place, so the stream's controls no longer cover it.
        mobilePlayerUI.dismissControls()
        showFragment(fragment)
    }

    override fun onCallback() {
        mobilePlayerUI.showControlsForState()
    }

    override fun showControls() {
        mobilePlayerUI.showControlsForState()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        visibilityListener?.invoke(visible)
    }

    /**
     * Replaces whatever the player container holds. commitAllowingStateLoss does not throw after
     * the state is saved, but the change can then be lost.
     */
    fun showFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container_player, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Removes the current video from the caller's list, then appends the rest to both lists rather
     * than replacing them; the adapter then receives sortedRelatedVideos itself, so later
     * rotations change what it shows.
     */
    fun showRelatedList(relatedVideos: MutableList<VideoBO>) {
        binding.tvPlayerThenFp.visibility = View.VISIBLE
        binding.tvLoadingRelatedVideoFp.visibility = View.VISIBLE
        requireActivity().runOnUiThread(this::showRelatedVideos)
        relatedVideos.remove(video)
        mbRelatedVideosAdapter = RelatedVideosAdapter(
            relatedVideos,
            this::onRelatedVideoClick, this::onRelatedVideoSelected
        )

        sortedRelatedVideos.addAll(relatedVideos)
        playlist.addAll(relatedVideos)

        mbRelatedVideosAdapter.videos = sortedRelatedVideos
        requireActivity().runOnUiThread(this::refreshRelatedAdapter)
    }

    /**
     * `position` indexes sortedRelatedVideos, the list the adapter displays. A live stream is
     * stopped before switching. An upcoming live only replaces `video` and starts no playback
     * here.
     */
    fun selectRelatedVideo(position: Int) {
        if (isPlaying()) {
            getMobilePlayerUI().stopLive()
        }
        val selected = sortedRelatedVideos[position]
        // Opened through the activity (below), the tapped video gets a player of its own: this one keeps `video`, whose position it saves as it closes.
        if (selected.isUpcomingLive() || !(activity is VideoActionListener && isLocalPlayerPlaying)) video = selected

        if (!selected.isUpcomingLive()) {
            // While a local player is active and the host implements VideoActionListener, the video is
            // opened through the activity instead of replacing playback here.
            if (activity is VideoActionListener && isLocalPlayerPlaying) {
                selected.dispatch(activity as VideoActionListener)
            } else {
                playVideo(video)
            }
        }
    }

    /**
     * Same request as openFullVideo, but for the given video instead of the current one.
     */
    fun openRelatedVideo(video: VideoBO) {
        mainActivity()?.showVideoNotification(
            video,
            false,
        )
    }

    fun minimizePlayer() {
        mobilePlayerUI.minimize()
    }

    /**
     * The related videos come back later as a VideosLoaded state.
     */
    private fun setupPlayerView() {
        binding.rvRelatedVideos.setHasFixedSize(true)
        viewModel.getRelatedVideos(video.id)
    }


    /**
     * Clears the cast callbacks registered in observeChromecast and saves progress at the local
     * player's time, or at 0 when no local player exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mobilePlayerUI.dismissControls()
        chromecastManager.clearCallbacks()
        viewModel.saveWatchProgress(video, playerFragment?.getCurrentTime() ?: 0L)
    }


    /**
     * The UI helper is created in onCreateView, so the check skips cleanup when no view was ever
     * made.
     */
    override fun onDetach() {
        if (::mobilePlayerUI.isInitialized) {
            mobilePlayerUI.release()
            if (isPlaying()) {
                mobilePlayerUI.stopLive()
            }
        }

        super.onDetach()
    }

    /**
     * Moves the view model to idle and stops a live stream, both on the UI thread; does nothing
     * when detached.
     */
    fun releasePlayer() {
        activity?.runOnUiThread {
            viewModel.setIdleState()
            getMobilePlayerUI()
                .stopLive()
        }
    }

    fun stopViewModel() {
        viewModel.setIdleState()
    }

    /**
     * Hides the loader and puts the placeholder in the player container; every error path ends
     * here.
     */
    override fun onLoad() {
        getMobilePlayerUI().dismissControls()
        binding.loaderContainer.visibility =
            View.GONE
        showFragment(PlayerPlaceholderFragment())
    }

    fun updatePpvTag() {
        if (isAttachedAndVisible()) {
            if (!video.isPremium()) {
                binding.labelPpv.hidePurchaseLabel()
            } else {
                val inChannelList = video.isInChannelList
                binding.labelPpv.updatePurchaseState(inChannelList)
            }
        }
    }


    fun getMobilePlayerUI(): ConsentsEvent {
        return mobilePlayerUI
    }

    fun setSingleViewTouchableMotionLayout(singleViewTouchableMotionLayout: SingleViewTouchableMotionLayout) {
        this.singleViewTouchableMotionLayout = singleViewTouchableMotionLayout
    }

    fun getSingleViewTouchableMotionLayout(): SingleViewTouchableMotionLayout {
        return singleViewTouchableMotionLayout
    }

    /**
     * Does nothing when no local player has been created.
     */
    fun pausePlayer() {
        if (playerFragment != null) {
            playerFragment!!.pause()
        }
    }

    /**
     * A null user is ignored. Otherwise the local controls are hidden and the Chromecast fragment
     * takes over the player container.
     */
    fun startChromecast(user: UserBO?, startTime: Long) {
        if (user != null) {
            mobilePlayerUI.dismissControls()
            binding.loaderContainer.visibility =
                View.GONE
            val audioLanguage =
                playerFragment?.getTitle()
            chromecastFragment = ChromecastPlayerFragment.newInstance(
                video,
                user,
                startTime,
                resuming,
                audioLanguage
            )
            showFragment(chromecastFragment)
            resuming = false
        }
    }

    /**
     * The prompt replaces the player container and calls back into continueWatching or
     * restartWatching.
     */
    fun showContinueWatchingPrompt() {
        mobilePlayerUI.dismissControls()
        val continueWatchingFragment: MbContinueWatchingFragment =
            MbContinueWatchingFragment.newInstance(video,
                this::continueWatching,
                this::restartWatching)
        showFragment(continueWatchingFragment)
    }

    /**
     * A non-null video replaces the current one and its page URL is requested; a null video shows
     * the placeholder and sends error telemetry for the video kept in the field.
     */
    fun loadVideo(
        video: VideoBO?,
        startTime: Long,
        currentAudioLanguage: String?
    ) {
        if (video != null) {
            this.video = video
            viewModel.getUrlOfVideoPage(this.video, startTime, currentAudioLanguage)
        } else {
            onLoad()
            viewModel.sendErrorTelemetry(this.video)
        }
    }

    /**
     * Every branch ends in onLoad. Dialogs are shown only when the host activity is present, and
     * guest users get the subscription or registration dialogs while other users get the video
     * info screen or the unregistered dialog. In the UNREGISTERED case a null user gets no overlay
     * and no dialog.
     */
    fun handlePlaybackError(user: UserBO?, errorType: ErrorType?) {
        val activity = getActivity() as MbMainActivity?
        when (errorType) {
            ErrorType.SUBSCRIPTION_NEEDED -> {
                showErrorOverlay()
                if (user != null) {
                    if (UserBOBuilder.isGuest(user)) {
                        if (activity != null) {
                            activity.showSubscriptionGuestDialog(video)

                        }
                    } else {
                        (getActivity() as VideoActionListener?)?.onVideoInfo(video)
                    }
                }
                onLoad()
            }
            ErrorType.GEOBLOKED -> {
                if (activity != null)
                    activity.showGeoblockedDialog()


                showErrorOverlay()
                onLoad()
            }
            ErrorType.PLATFORM_LICENSE -> {
                if (activity != null)
                    activity.showPlatformLicenseDialog()

                showErrorOverlay()
                onLoad()
            }
            ErrorType.UNREGISTERED -> {
                if (user != null) {
                    showErrorOverlay()
                    if (UserBOBuilder.isGuest(user)) {
                        if (activity != null) {
                            activity.showRegistrationDialog(video)
                        }
                    } else {
                        if (activity != null)
                            activity.showUnregisteredDialog()
                    }
                }
                onLoad()
            }
            ErrorType.PROXY_DETECTION -> {
                showErrorOverlay()
                if (activity != null)
                    activity.showProxyDetectionDialog()

                onLoad()
            }
            else -> {
                onLoad()
            }
        }
    }

    fun showErrorOverlay() {
        binding.loaderContainer.visibility = View.VISIBLE
    }


    /**
     * An empty result hides both related-list headers and leaves the lists untouched.
     */
    fun setRelatedVideos(relatedVideos: List<VideoBO>) {
        if (relatedVideos.isNotEmpty()) {
            showRelatedList(relatedVideos as MutableList<VideoBO>)
        } else {
            binding.tvPlayerThenFp.visibility = View.GONE
            binding.tvLoadingRelatedVideoFp.visibility = View.GONE
        }
    }

    fun hideSellatixPanel() {
        if (sellatixPanel != null) {
            sellatixPanel!!.close()
        }
    }

    /**
     * Each call creates a new panel and replaces the stored reference, so hideSellatixPanel closes
     * only the most recent one.
     */
    fun showSellatixOverlay(userId: String) {
        val panel = SellatixLauncher(requireContext())
        sellatixPanel = panel
        panel.launch(
            userId,
            requireContext(),
            requireFragmentManager(),
            video,
            binding.sellatixContainer.sellatixLayout
        )
    }

    /**
     * With a connected cast session, playback is handed to the view model and no local player is
     * made. Otherwise a new local player is configured through the UI helper, stored in
     * playerFragment, and shown in the player container.
     */
    fun startPlayback(startTime: Long, currentAudioLanguage: String?) {
        viewModel.sendScreenTelemetry(video)
        if (chromecastManager.isSessionConnected()) {
            viewModel.connectedChromecast(startTime)
            castStarted = true
        } else {
            val fragment = playerFactory.createPlayer(video, startTime)
            mobilePlayerUI.setPlayer(
                fragment
            )
            mobilePlayerUI.setAudioLanguage(currentAudioLanguage)
            mobilePlayerUI.setTimeshift(video.isLiveAdsEligible)

            mobilePlayerUI.setSsai(video.isAdsEnabledForVideo)
            mobilePlayerUI.setLiveNow(autoPlay)
            mobilePlayerUI.setFullscreenMode(false)
            mobilePlayerUI.restoreControls()
            mobilePlayerUI.resumeOrientationListener()
            mobilePlayerUI.setCallback(this)
            playerFragment = fragment
            showFragment(fragment as Fragment)
        }
    }

    /**
     * Does nothing unless attached and visible. Otherwise it clears the old tags, refills the
     * info, resets auto-play, and reloads from 0. reportProgress runs while pendingPlayback still
     * holds its earlier value.
     */
    fun playVideo(video: VideoBO) {
        if (isAttachedAndVisible()) {
            val index = indexInPlaylist(video)
            binding.tvVideoTitle.text = video.name
            if (index != -1) {
                // Related videos continue after the selected one and wrap around to the start
                sortedRelatedVideos.clear()
                // With a playlist of [A,B,C,D], playing C (index 2) gives [D] followed by [A,B],
                // that is [D,A,B]; a video not in the playlist (index -1) leaves the lists
                // unchanged.
                sortedRelatedVideos.addAll(playlist.subList(index + 1, playlist.size))
                sortedRelatedVideos.addAll(playlist.subList(0, index))
                mbRelatedVideosAdapter.videos = sortedRelatedVideos
                if (activity != null) {
                    requireActivity().runOnUiThread(this::attachRelatedAdapter)
                    mbRelatedVideosAdapter.notifyDataSetChanged()
                }
            }
            binding.dynamicEtiquette.removeAllViews()
            updateVideoInfo()
            autoPlay = true
            requestVideo()
            reportProgress()
            pendingPlayback = false
        }
    }

    /**
     * Uses VideoBO equality, and returns -1 when the video is absent.
     */
    fun indexInPlaylist(video: VideoBO): Int {
        return playlist.indexOf(video)
    }

    /**
     * Sends the local player's time and duration, or 0 for each when there is no player, but only
     * while pendingPlayback is false.
     */
    fun reportProgress() {
        if (!pendingPlayback) {
            val currentTime = playerFragment?.getCurrentTime() ?: 0L
            val duration = playerFragment?.getDuration() ?: 0L
            if (::video.isInitialized) {
                viewModel.sendSeeLaterTelemetryWithDuration(video, currentTime, duration)
            }
        }
    }

    /**
     * The banner image stays clickable, and every click resolves the placement's redirect again.
     */
    fun showBannerAd(placement: Placement) {
        binding.llAd.visibility = View.VISIBLE
        PlainImageLoader(binding.adButlerIv, placement.imageUrl).load()
        binding.adButlerIv.setOnClickListener { v: View ->
            onAdClick(
                placement,
                v
            )
        }
    }

    /**
     * The callbacks set here are cleared in onDestroyView.
     */
    private fun observeChromecast() {
        chromecastManager.setConnectionCallbacks(
            { onCastConnected() },
            { onCastDisconnected() }
        )
    }

    companion object Factory {

        /**
         * Stores the two argument keys that onCreateView and onViewCreated read back.
         */
        fun newInstance(video: VideoBO, isResuming: Boolean): MbVideoPlayerFragment {
            val bundle = Bundle().apply {
                putSerializable("video", video)
                putBoolean("is_resuming", isResuming)
            }
            return MbVideoPlayerFragment().apply {
                arguments = bundle
            }
        }
    }
}
