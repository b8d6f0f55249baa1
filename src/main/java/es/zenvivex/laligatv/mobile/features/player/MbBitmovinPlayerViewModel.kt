/*
 * Turns player callbacks and button taps into a stream of PlayerViewState values that the view
 * observes through playerState, and reports notable actions to telemetry when a stored user
 * exists. After load stores the video and start time, the ready event emits Initialized and checks
 * whether the content needs a concurrency session. If it does, getSession opens one, starts a
 * heartbeat loop for non-live content and then posts Playback; otherwise Playback is posted at
 * once. The session id lives in the shared SessionConcurrency object, which heartBeat renews and
 * teardown releases and clears.
 */
package es.zenvivex.laligatv.mobile.features.player

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import com.zenvivex.laligatv.telemetry.models.PlaybackEvent

import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener.PlayerState
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.common.mapper.toDeviceInfo
import es.zenvivex.laligatvott.common.mapper.toUserInfo
import es.zenvivex.laligatvott.common.mapper.toVideoInfo
import es.zenvivex.laligatvott.common.utils.ErrorMapper
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.nagra.GetNewSessionUseCase
import es.zenvivex.laligatvott.domain.nagra.HeartBeatUseCase
import es.zenvivex.laligatvott.domain.nagra.TearDownUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetStoredUserUseCase
import es.zenvivex.laligatvott.domain.video.VideoUtils
import es.zenvivex.laligatvott.localDataSource.sessionconcurrency.SessionConcurrency
import es.zenvivex.laligatvott.remotedatasource.utils.SessionRequirementChecker

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MbBitmovinPlayerViewModel(
    private val tearDownUseCase: TearDownUseCase,
    private val heartBeatUseCase: HeartBeatUseCase,
    private val getSessionUseCase: GetNewSessionUseCase,
    private val telemetry: Telemetry,
    private val getStoredUserUseCase: GetStoredUserUseCase
) : BaseViewModel() {

    /**
     * Backing store for playerState; most updates use value, which LiveData requires on the main
     * thread, while postPlaybackInfo uses postValue.
     */
    private val stateLiveData = MutableLiveData<PlayerViewState>()
    @get:VisibleForTesting
    lateinit var video: VideoBO
    /**
     * Start position handed to Playback; set only by load, zero until then.
     */
    private var startTime: Long = 0

    /**
     * Guards onPlayerPlaybackFinishedEvent so ENDED is emitted once; only the buffering callback
     * clears it.
     */
    private var ended = false
    /**
     * Bitrate text attached to every video telemetry event; empty until the first quality change.
     */
    @get:VisibleForTesting
    var videoQuality = ""
        private set

    /**
     * Emits a seek target equal to the given time plus the step, e.g. 120.0 and 10 give 130.0; no
     * clamping to the duration happens here.
     */
    fun fastForward(totalTimeInSeconds: Double, forwardSeconds: Int) {
        stateLiveData.value =
            PlayerViewState.SeekTo(totalTimeInSeconds.toFloat() + forwardSeconds)
    }

    /**
     * Only sets the shared lock flag; nothing in this class reads it.
     */
    fun lockSession() {
        SessionConcurrency.locked = true
    }

    fun onPauseClicked(currentSeconds: Long, videoDurationInSeconds: Long) {
        stateLiveData.value = PlayerViewState.Resumed
        stateLiveData.value = PlayerViewState.StateChanged(PlayerState.PAUSED)
        // Simple interactions send an empty label; error and seek events put their detail in the
        // label instead.
        sendVideoEvent(
            CommonVideoInteractionValues.PAUSE.toString(),
            "",
            currentSeconds,
            videoDurationInSeconds
        )
    }

    /**
     * Because value dispatches synchronously, active observers see Loading, then PLAYING, then
     * Started, in that order, before the play event is tracked.
     */
    fun onPlayClicked(currentSeconds: Long, videoDurationInSeconds: Long) {
        stateLiveData.value = PlayerViewState.Loading
        stateLiveData.value = PlayerViewState.StateChanged(PlayerState.PLAYING)
        stateLiveData.value = PlayerViewState.Started
        sendVideoEvent(
            CommonVideoInteractionValues.PLAY.toString(),
            "",
            currentSeconds,
            videoDurationInSeconds
        )
    }

    fun onAutomaticResolutionSelected(currentSeconds: Long, videoDurationInSeconds: Long) {
        sendVideoEvent(
            CommonVideoInteractionValues.CHANGE_RESOLUTION_AUTO.toString(),
            "",
            currentSeconds,
            videoDurationInSeconds
        )
    }

    fun onPlayerBufferingEvent(currentSeconds: Long, videoDurationInSeconds: Long) {
        // Clearing the flag here lets a later finish event emit ENDED again.
        ended = false
        stateLiveData.value = PlayerViewState.StateChanged(PlayerState.BUFFERING)
        sendVideoEvent(
            CommonVideoInteractionValues.BUFFERING.toString(),
            "",
            currentSeconds,
            videoDurationInSeconds
        )
    }

    fun onPlayerBufferingEndedEvent() {
        stateLiveData.value = PlayerViewState.StateChanged(PlayerState.BUFFERING_ENDED)
    }

    fun onPlayerErrorEvent(errorEvent: PlayerEvent.Error, currentSeconds: Long, videoDurationInSeconds: Long) {
        stateLiveData.value = PlayerViewState.Failure
        // The event name is the text of ERROR with the player error code appended, and the code
        // alone is sent as the label; the source error handler builds it the same way.
        sendVideoEvent(
            "${CommonVideoInteractionValues.ERROR}${errorEvent.code}",
            errorEvent.code.toString(),
            currentSeconds,
            videoDurationInSeconds
        )
    }

    fun onPlayerPlayEvent() {
        stateLiveData.value = PlayerViewState.Loading
        stateLiveData.value = PlayerViewState.Ready
    }

    /**
     * Mirrors fastForward but subtracts, e.g. 120.0 and 10 give 110.0.
     */
    fun onRewindButtonClicked(totalTimeInSeconds: Double, rewindSeconds: Int) {
        stateLiveData.value =
            PlayerViewState.SeekTo(totalTimeInSeconds.toFloat() - rewindSeconds)
    }

    fun onPlayerSeekEvent(timeInSeconds: Float, currentSeconds: Long, videoDurationInSeconds: Long) {
        // The seek target time goes in the label, while position and duration give where playback
        // was when reported.
        sendVideoEvent(
            CommonVideoInteractionValues.SEEK.toString(),
            timeInSeconds.toString(),
            currentSeconds,
            videoDurationInSeconds
        )
    }

    fun onPlayerSourceErrorEvent(errorEvent: SourceEvent.Error, currentSeconds: Long, videoDurationInSeconds: Long) {
        stateLiveData.value = PlayerViewState.Failure
        sendVideoEvent(
            "${CommonVideoInteractionValues.ERROR}${errorEvent.code}",
            errorEvent.code.toString(),
            currentSeconds,
            videoDurationInSeconds
        )
    }

    fun onPlayerReadyEvent() {
        // Requires load to have run first, since video is lateinit and reading it earlier throws.
        stateLiveData.value = PlayerViewState.Initialized(video, telemetry)
        checkSession()
    }

    @VisibleForTesting
    fun checkSession() {
        // The content id decides whether a concurrency session is needed; either branch ends with
        // Playback being posted unless the session limit is hit.
        SessionRequirementChecker(
            VideoUtils.getContentId(video)
        ).let {
            if (it.requiresSession()) getSession()
            else postPlaybackInfo()
        }
    }

    /**
     * Must be called before the ready event and any telemetry call, because they all read video.
     */
    fun load(video: VideoBO, startTime: Long) {
        this.video = video
        this.startTime = startTime
    }

    @VisibleForTesting
    fun postPlaybackInfo() {
        // postValue allows calling this off the main thread; if it is posted twice before
        // dispatch, only the latest value reaches observers.
        stateLiveData.postValue(PlayerViewState.Playback(video, startTime))
    }

    fun initHeartBeat() {
        // Runs the heartbeat chain in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch { heartBeat() }
    }

    fun onPipEntered() {
        // Failures are swallowed; with no stored user nothing is tracked.
        launchCatching(tryBlock = {
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackInteraction(
                    CommonInteractionValues.ENVIAR_PIP.toString(),
                    video.toVideoInfo(),
                    it.toUserInfo(),
                    toDeviceInfo()
                )
            }
        }, catchBlock = {})
    }

    val playerState: LiveData<PlayerViewState>
        get() = stateLiveData

    fun getSession() {
        launchCatching(tryBlock = {
            val videoId = VideoUtils.getContentId(video)
            getSessionUseCase.execute(videoId)
            if (!VideoUtils.isLive(video)) initHeartBeat()
            postPlaybackInfo()
        }, catchBlock = {
            when (ErrorMapper.map(it).errorType) {
                // Failure is emitted before SessionLimitReached so observers see both; any other
                // error still lets playback go ahead without a session.
                ErrorType.LIMIT_SESSIONS -> {
                    stateLiveData.value = PlayerViewState.Failure
                    stateLiveData.value = PlayerViewState.SessionLimitReached
                }
                else -> postPlaybackInfo()
            }
        })
    }

    fun onPlaybackResumed() {
        stateLiveData.value = PlayerViewState.Resumed
    }

    // Waits five minutes, then renews the session while one is active
    suspend fun heartBeat() {
        delay(300000L)
        val sessionId = SessionConcurrency.sessionId
        if (sessionId.isNotEmpty()) renewSession()
    }

    @VisibleForTesting
    suspend fun renewSession() {
        // Replaces the stored id with the returned token, then waits again, so renewal repeats
        // until teardown empties the id; a failed call ends the chain, because the empty catch
        // never calls heartBeat again.
        launchCatching(tryBlock = {
            SessionConcurrency.sessionId = heartBeatUseCase.execute(SessionConcurrency.sessionId).token
            heartBeat()
        }, catchBlock = { /* do nothing */ })
    }

    /**
     * Emits the same Loading then Ready pair as onPlayerPlayEvent, plus a DMP play event keyed by
     * the video's tracking id.
     */
    fun play() {
        stateLiveData.value = PlayerViewState.Loading
        stateLiveData.value = PlayerViewState.Ready
        launchCatching(tryBlock = {
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackDmpEvent(
                    DmpInteractionValues.ACTION_VIDEO_PLAY.toString(),
                    video.trackingId(),
                    it.toUserInfo()
                )
            }
        }, catchBlock = {})
    }

    @VisibleForTesting
    fun sendVideoEvent(eventName: String?, label: String, currentSeconds: Long, videoDurationInSeconds: Long) {
        // Nothing is sent when no stored user exists, and any failure is ignored, so telemetry
        // never changes player state.
        launchCatching(tryBlock = {
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackVideoEvent(
                    eventName,
                    video.toVideoInfo(),
                    PlaybackEvent(
                        player = "NAT_AND",
                        position = currentSeconds,
                        duration = videoDurationInSeconds,
                        videoQuality = videoQuality
                    ),
                    it.toUserInfo(),
                    toDeviceInfo(),
                    label
                )
            }
        }, catchBlock = {})
    }

    fun teardown() {
        launchCatching(tryBlock = {
            withContext(NonCancellable) {
                SessionConcurrency.sessionId.takeIf { it.isNotEmpty() }?.let {
                    tearDownUseCase.execute(it)
                    SessionConcurrency.sessionId = ""
                }
            }
        }, catchBlock = {})
    }

    fun onPlayerVideoQualityChangedEvent(videoQualityChangedEvent: PlayerEvent.VideoPlaybackQualityChanged) {
        // A null new quality yields the text null, since the nullable bitrate is interpolated
        // directly; otherwise the bitrate number becomes the text.
        videoQuality = "${videoQualityChangedEvent.newVideoQuality?.bitrate}" + ""
    }

    /**
     * Closing only releases the session; a pending heartbeat then finds the empty id when it wakes
     * and stops.
     */
    fun onClose() {
        teardown()
    }

    /**
     * The ad callbacks forward their state unchanged and send no telemetry.
     */
    fun onPlayerAdStarted() {
        stateLiveData.value = PlayerViewState.StateChanged(PlayerState.AD_STARTED)
    }

    fun onPlayerAdSkipped() {
        stateLiveData.value = PlayerViewState.StateChanged(PlayerState.AD_SKIPPED)
    }

    fun onPlayerAdFinished() {
        stateLiveData.value = PlayerViewState.StateChanged(PlayerState.AD_ENDED)
    }

    fun onPlayerPlaybackFinishedEvent() {
        if (!ended) {
            ended = true
            stateLiveData.value = PlayerViewState.StateChanged(PlayerState.ENDED)
        }
    }
}
