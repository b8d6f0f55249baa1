/*
 * Runs a video player screen. It turns player and UI events into two LiveData streams, playback
 * commands as PlayerAction and user-facing states as UserState, and sends watch progress,
 * see-later changes and telemetry through injected use cases. Most work goes through
 * BaseViewModel's executeUseCase, which takes a work block and a failure block. The telemetry
 * methods that look up the stored user skip their event when no user is found. loadVideo emits a
 * GetVideoUrl action carrying the same arguments that getUrlOfVideoPage takes; that method fetches
 * the manifest, stores it on the video and emits PlayVideo. The player's time arrives through
 * onTimeUpdate and is the baseline that sendContinueWatching measures against.
 */
package es.zenvivex.laligatv.mobile.features.player

import analytics.ScreenHierarchyMapper
import analytics2.PlayerAnalytics
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.extensions2.buildStreamUrl
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.mapper2.toVideoModel
import app.mapper2.toVideoSummary
import app.usecase.GetCurrentUserUseCase
import app.util3.UniqueIdGenerator
import app.mapper.VideoMapper
import app.video.ManifestUseCase
import app.video.RelatedVideosUseCase
import app.video.hasProgress
import app.video.isUpcomingLive
import videos.GetVideoInfoUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents
import ads.player.TimeListener
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.video.AddSeeLaterVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveSeeLaterVideoUseCase
import es.zenvivex.laligatvott.domain.video.SendContinueWatchingUseCase
import kotlin.math.abs
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Implements TimeListener so the player can push its current time into playbackPosition.
 */
class MbVideoPlayerViewModel(
    private val addSeeLaterVideoUseCase: AddSeeLaterVideoUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getRelatedVideosUseCase: RelatedVideosUseCase,
    private val getVideoManifestUseCase: ManifestUseCase,
    private val removeSeeLaterVideoUseCase: RemoveSeeLaterVideoUseCase,
    private val getVideoInfoUseCase: GetVideoInfoUseCase,
    private val sendContinueWatchingUseCase: SendContinueWatchingUseCase,
    private val telemetry: AnalyticsTracker,
    private val headerHashv4: String,
    private val sharedPreferencesUtils: PrefsStore,
) : BaseViewModel(), TimeListener {

    /**
     * Each assignment replaces the previous command, so a new observer receives only the latest
     * PlayerAction.
     */
    private val mutablePlayerState = MutableLiveData<PlayerAction>()
    val playerState: LiveData<PlayerAction> = mutablePlayerState

    /**
     * Carries related videos, the user for casting, sign-out and error states, separately from
     * playback commands.
     */
    private val mutableSecondaryState = MutableLiveData<UserState>()
    val secondaryState: LiveData<UserState> = mutableSecondaryState

    /**
     * Last time reported by onTimeUpdate; it stays 0 until the first update arrives.
     */
    private var playbackPosition = 0
    private var isManualStart = false

    @VisibleForTesting
    fun checkFirstVideo() {
        executeUseCase(
            {
                // sendFirstVideoWatched runs only when a stored user exists, and the empty failure
                // block discards any error.
                getStoredUserUseCase.execute(Unit)?.let { sendFirstVideoWatched(it) }
            },
            { }
        )
    }

    fun showCastState() {
        // Stop is emitted only when the refresh-home flag is set; otherwise the player state is
        // left unchanged.
        if (sharedPreferencesUtils.getRefreshHome()) {
            mutablePlayerState.value = PlayerAction.Stop
        }
    }

    fun connectedChromecast(startTime: Long) {
        executeUseCase(
            {
                val user = getStoredUserUseCase.execute(Unit)
                // The user may be null here and is passed on as is, together with the cast start
                // time; LiveData.setValue must run on the main thread.
                mutableSecondaryState.value = UserState.Authenticated(user = user, startTime)
            },
            { }
        )
    }

    fun startPlayback(video: VideoBO) {
        isManualStart = true
        // Resumes from the stored last-viewed position and reuses whatever manifest the video
        // already holds, such as the one getUrlOfVideoPage wrote.
        val startTime = video.continueWatching.lastViewed
        mutablePlayerState.value = PlayerAction.PlayVideo(
            manifest = video.manifest,
            startTime = startTime,
            currentAudioLanguage = null
        )
    }

    fun createSessionHash(video: VideoBO) {
        executeUseCase(
            {
                // A fresh id is saved before onSuccess runs, so play analytics go out only after
                // the hash is stored and only if this block did not throw.
                val sessionIdentifier = UniqueIdGenerator.generateId(this@MbVideoPlayerViewModel.headerHashv4)
                sharedPreferencesUtils.saveUserTelemetryHash(sessionIdentifier)
            },
            { },
            onSuccess = { sendPlayVideoAnalyticsPublic(video) }
        )
    }

    fun deleteVideo(video: VideoBO) {
        executeUseCase(
            {
                removeSeeLaterVideoUseCase.execute(video)
            },
            { }
        )
    }

    fun fullscreenActivated() {
        // Fullscreen is tracked only while privacy consent is required; the user lookup and
        // tracking run on the IO dispatcher.
        if (ConfigStore.isPrivacyConsentRequired) {
            executeUseCase(
                {
                    withContext(Dispatchers.IO) {
                        val user = getStoredUserUseCase.execute(Unit)
                        user?.let { telemetry.trackAction("Fullscreen", it.toUserModel(), createAppInfo()) }
                    }
                },
                { }
            )
        }
    }

    fun setIdleState() {
        // Idle is expressed as a plain Pause command.
        mutablePlayerState.value = PlayerAction.Pause
    }

    fun getRelatedVideos(videoId: String) {
        executeUseCase(
            {
                val videos = getRelatedVideosUseCase.execute(videoId)
                mutableSecondaryState.value = UserState.VideosLoaded(videos)
            },
            {
                // On failure the UI still receives VideosLoaded with an empty list rather than no
                // update at all.
                mutableSecondaryState.value = UserState.VideosLoaded(emptyList())
            }
        )
    }

    fun getUrlOfVideoPage(video: VideoBO, startTime: Long, currentAudioLanguage: String?) {
        executeUseCase(
            {
                val manifest = getVideoManifestUseCase.execute(video.id)
                // Writing the manifest back onto the video lets later calls such as startPlayback
                // and playVideoFromStart reuse it without fetching again.
                video.manifest = manifest

                sendVideoUri(video.buildStreamUrl())
                // With stored progress and the maintenance flag both true, SignedOut is emitted
                // and no PlayVideo follows; otherwise playback starts at the given startTime.
                if (video.hasProgress() && ConfigStore.isMaintenanceMode) {
                    mutableSecondaryState.value = UserState.SignedOut
                } else {
                   mutablePlayerState.value =
                        PlayerAction.PlayVideo(
                            manifest = manifest,
                            startTime = startTime,
                            currentAudioLanguage = currentAudioLanguage)
                }
            },
            { throwable ->
                if(throwable is BusinessException) {
                    // Only a BusinessException reaches showError; any other failure ends here with
                    // no state change.
                    showError(errorType = throwable.errorType)
                }
            }
        )
    }

    @VisibleForTesting
    fun getVideoPageInfo(
        video: VideoBO,
        startTime: Long,
        currentAudioLanguage: String?
    ) {
        // Fetches nothing itself, it only asks the observer for a URL by emitting GetVideoUrl.
        viewModelScope.launch {
            mutablePlayerState.value = PlayerAction.GetVideoUrl(
                video = video,
                startTime = startTime,
                currentAudioLanguage = currentAudioLanguage
            )
        }
    }

    fun loadVideo(
        video: VideoBO,
        startTime: Long,
        currentAudioLanguage: String?
    ) {
        isManualStart = false

        // An upcoming live video releases the player instead of requesting a URL.
        if (video.isUpcomingLive()) {
            mutablePlayerState.value = PlayerAction.Release
        } else {
            getVideoPageInfo(video, startTime, currentAudioLanguage)
        }
    }

    fun saveWatchProgress(
        video: VideoBO,
        currentTime: Long
    ) {
        // Whether anything is sent is decided by the distance check in sendContinueWatching.
        sendContinueWatching(video, currentTime)
    }

    fun playVideoFromStart(
        video: VideoBO
    ) {
        isManualStart = true
        // Like startPlayback but always starts at 0, ignoring stored progress.
        mutablePlayerState.value = PlayerAction.PlayVideo(manifest = video.manifest, startTime = 0L, currentAudioLanguage = null)
    }

    fun sendChromecastTelemetry(
        video: VideoBO,
        currentTime: Long,
        duration: Long
    ) {
        executeUseCase(
            {
                val user = getStoredUserUseCase.execute(Unit)
                if (user != null) {
                    val videoSummary = video.toVideoSummary()
                    // The player analytics carry the caller's current time and duration;
                    // sendErrorTelemetry instead passes 0 for both.
                    val playerAnalytics = PlayerAnalytics("NAT_AND", currentTime, duration)
                    telemetry.trackVideoEvent(
                        videoEvent = CommonInteractionValues.ENVIAR_CHROMECAST.toString(),
                        videoAnalytics = videoSummary,
                        playerAnalytics = playerAnalytics,
                        userAnalytic = user.toUserModel(),
                        appAnalytics = createAppInfo(),
                        label = "chromecast",
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.CHROMECAST).buildHierarchy(video.name)
                    )
                }
            },
            { }
        )
    }

    fun sendContinueWatching(
        video: VideoBO,
        currentTime: Long
    ) {
        // Distance from the last onTimeUpdate value, e.g. position 100 and currentTime 125 give
        // 25, not sent, while 140 gives 40, sent; abs makes a backward jump of the same size count
        // too.
        val diff = abs(playbackPosition - currentTime)

        // Both conditions must hold; otherwise the call does nothing.
        if (diff >= 30 && ConfigStore.isMaintenanceMode) {
            executeUseCase(
                {
                    // Sent as the player goes: NonCancellable keeps it going when the view model is cleared.
                    withContext(Dispatchers.IO + NonCancellable) {
                        // with(VideoMapper) brings toViewEvent into scope to build the event from
                        // the video and currentTime.
                        with(VideoMapper) { sendContinueWatchingUseCase.execute(video.toViewEvent(currentTime)) }
                    }
                },
                { }
            )
        }
    }

    fun sendErrorTelemetry(video: VideoBO) {
        executeUseCase(
            {
                withContext(Dispatchers.IO) {
                    val user = getStoredUserUseCase.execute(Unit)
                    user?.let {
                        telemetry.trackVideoEvent(
                            CommonVideoInteractionValues.ERROR.toString(),
                            video.toVideoSummary(),
                            PlayerAnalytics("NAT_AND", 0, 0),
                            it.toUserModel(),
                            createAppInfo(),
                            "error",
                            ScreenHierarchyMapper(CommonScreenNames.PLAYER).buildHierarchy(video.name)
                        )
                    }
                }
            },
            { }
        )
    }

    @VisibleForTesting
    fun sendFirstVideoWatched(user: UserBO) {
        // Fires only while the played counter is 0; since every call increments it, only the first
        // call on a fresh counter emits the event.
        if (PrefsStore.getVideosPlayed() == 0) {
            telemetry.trackEvent(RecruitmentEvents.FIRST_VIDEO_WATCHED.toString(), user.toUserModel())
        }
        PrefsStore.incrementVideosPlayed()
    }

    fun sendPlayVideoAnalyticsPublic(video: VideoBO) {
        executeUseCase(
            {
                withContext(Dispatchers.IO) {
                    // The analytics call needs both the stored user and the video summary; without
                    // a user nothing is sent.
                    getStoredUserUseCase.execute(Unit)?.let { telemetry.sendVideoAnalytics(it.toUserModel(), video.toVideoSummary()) }
                }
            },
            { }
        )
    }

    fun sendScreenTelemetry(video: VideoBO) {
        executeUseCase(
            {
                withContext(Dispatchers.IO) {
                    // Spaces are stripped from the name, so "Big Match" becomes "BigMatch"; the
                    // other hierarchies here use the name unchanged.
                    getStoredUserUseCase.execute(Unit)?.let { user ->
                        val screenName = ScreenHierarchyMapper(CommonScreenNames.VIDEOS_NOMBRE)
                            .buildHierarchy(video.name.replace(" ", ""))
                        telemetry.trackScreen(screenName, user.toUserModel(), createAppInfo())
                        // The same screen name is reused for the OPEN_VIDEO interaction, which
                        // also carries the video id.
                        telemetry.trackInteraction(
                            CommonEventNames.OPEN_VIDEO.toString(), user.toUserModel(), createAppInfo(),
                            video.id, screenName
                        )
                    }
                }
            },
            { }
        )
    }

    fun sendSeeLaterTelemetryWithDuration(
        video: VideoBO, currentTime: Long, duration: Long
    ) {
        // Pure pass-through to sendSeeLaterTelemetry with identical arguments.
        sendSeeLaterTelemetry(video, currentTime, duration)
    }

    fun sendSeeLaterTelemetry(video: VideoBO, currentTime: Long, duration: Long) {
        executeUseCase(
            {
                withContext(Dispatchers.IO) {
                    val user = getStoredUserUseCase.execute(Unit)
                    user?.let {
                        // Logged as a SEE_LATER event under the "close" label in the player
                        // hierarchy, with the caller's time and duration.
                        telemetry.trackVideoEvent(
                            CommonVideoInteractionValues.SEE_LATER.toString(),
                            video.toVideoSummary(),
                            PlayerAnalytics("NAT_AND", currentTime, duration),
                            it.toUserModel(),
                            createAppInfo(),
                            "close",
                            ScreenHierarchyMapper(CommonScreenNames.PLAYER).buildHierarchy(video.name)
                        )
                    }
                }
            },
            { }
        )
    }

    fun setAudioLanguage(language: String) {
        telemetry.setLanguage(language)
    }

    @VisibleForTesting
    fun sendVideoUri(uri: String) {
        // getUrlOfVideoPage calls this with the stream URL after the manifest has been stored on
        // the video.
        telemetry.setVideoUri(uri)
    }

    @VisibleForTesting
    fun showError(errorType: ErrorType) {
        executeUseCase(
            {
                val user = getStoredUserUseCase.execute(Unit)
                // Reached when the user lookup succeeds; the user may still be null.
                mutableSecondaryState.value = UserState.Error(user, errorType)
            },
            {
                // A failed lookup still emits Error with a null user, so each showError call ends
                // in an Error state.
                mutableSecondaryState.value = UserState.Error(null, errorType)
            }
        )
    }

    fun startVideo(video: VideoBO) {
        // Order matters for createSessionHash only in that it sends play analytics after storing
        // its hash; the first two calls are independent.
        checkFirstVideo()
        trackVideoView(video)
        createSessionHash(video)
    }

    fun storeVideo(video: VideoBO) {
        executeUseCase(
            {
                // Failures are discarded, as in deleteVideo, so the UI gets no signal either way.
                addSeeLaterVideoUseCase.execute(video)
            },
            { }
        )
    }

    override fun onTimeUpdate(time: Int) {
        // The only place playbackPosition changes; the Int is later compared with Long times in
        // sendContinueWatching.
        playbackPosition = time
    }

    @VisibleForTesting
    fun trackVideoView(video: VideoBO) {
        // Gives telemetry the current video's model so later events can refer to it.
        telemetry.setVideoInfo(video.toVideoModel())
    }

    fun checkDeepLink(id: String) {
        executeUseCase(
            {
                // A deep link resolves the id to a full video and hands it to the player as
                // SetVideo; failures follow the same BusinessException rule as getUrlOfVideoPage.
                val video = getVideoInfoUseCase.execute(id)
                mutablePlayerState.value = PlayerAction.SetVideo(video = video)
            },
            { throwable ->
                if(throwable is BusinessException) {
                    showError(errorType = throwable.errorType)
                }
            }
        )
    }
}
