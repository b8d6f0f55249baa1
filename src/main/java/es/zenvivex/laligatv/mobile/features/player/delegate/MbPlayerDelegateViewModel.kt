/*
 * Connects a mobile video player to session, ads and analytics use cases. It publishes player
 * commands as PlayerDelegateEvent values on playerState and request headers on playerData.
 * loadVideo stores the video and start time, checks the ad time window and, for ad-enabled videos,
 * fetches the SSAI config. showPlayer fetches headers, then emits SetupTelemetry and runs
 * ensureSession, which either opens a session through getSession or posts LoadVideo directly.
 * Player callbacks push state changes and video telemetry, and releasePlayer tears the session
 * down. Because video is lateinit, setVideo or loadVideo must run before anything that calls
 * getVideo.
 */
package es.zenvivex.laligatv.mobile.features.player.delegate

import analytics.ScreenHierarchyMapper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import app.config4.ConfigStore
import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.AdsTimeLivesBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.nagra.GetNewSessionUseCase
import es.zenvivex.laligatvott.domain.nagra.TearDownUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserHeadersUseCase
import es.zenvivex.laligatvott.domain.video.AddAdsTimeLiveUseCase
import es.zenvivex.laligatvott.domain.video.GetAdsTimeLiveUseCase
import app.util3.toBusinessException
import app.extensions2.isAdsEnabledForVideo
import heartbeat.HeartBeatUseCase
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.mapper2.toVideoSummary
import app.model.GetAdsTimeLive
import ads.player.HeartbeatTimer
import ads.player.PlayerAdEvent
import app.adverts.PrefsStore
import app.security.TokenParser
import analytics2.PlayerAnalytics
import app.usecase.GetCurrentUserUseCase
import app.video.UriConfigUseCase
import app.video.VideoConfigInput
import app.video.getPpvProductId
import app.video.isDashStream
import app.video.uriTypeOf

class MbPlayerDelegateViewModel(

    private val tearDownUseCase: TearDownUseCase,
    private val heartBeatUseCase: HeartBeatUseCase,
    private val getSessionUseCase: GetNewSessionUseCase,
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getUserHeadersUseCase: GetUserHeadersUseCase,
    private val addAdsTimeLiveUseCase: AddAdsTimeLiveUseCase,
    private val getAdsTimeLiveUseCase: GetAdsTimeLiveUseCase,
    private val getVideoConfigUseCase: UriConfigUseCase
) : BaseViewModel() {

    /**
     * Reading this before setVideo throws UninitializedPropertyAccessException, and every session,
     * ads and telemetry path reads it through getVideo.
     */
    private lateinit var video: VideoBO
    /**
     * Start position handed to the player in postVideoState, converted to Double, so 120L becomes
     * 120.0.
     */
    private var startTime: Long = 0L
    /**
     * Lets onEnded emit ENDED once; onBuffering clears it so a later end is reported again.
     */
    private var ended: Boolean = false
    private var heartBeatTimer: HeartbeatTimer? = null
    private var sessionId: String = ""

    /**
     * Several methods set this twice in a row with setValue, so active observers get each event in
     * order; values sent with postValue before the main thread runs may coalesce to the last one.
     */
    private val playerState = MutableLiveData<PlayerDelegateEvent>()
    private val playerData = MutableLiveData<PlayerHeaders>()

    /**
     * Publishes PlayerDelegateEvent.Error; handleAdEvent calls it when an ad is clicked.
     */
    fun showIdle() {
        playerState.value = PlayerDelegateEvent.Error
    }

    fun onBufferingEnded() {
        playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.BUFFERING_ENDED)
    }

    fun onResume() {
        playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.RESUME_EVENT)
    }

    /**
     * setVideo must come first because getTimeAdsLive reads the stored video; both follow-up calls
     * start their own use-case work.
     */
    fun loadVideo(video: VideoBO, startTime: Long) {
        setVideo(video)
        this.startTime = startTime
        getTimeAdsLive()
        getVideoConfig(video)
    }

    fun observePlayerState() : LiveData<PlayerDelegateEvent> {
        return playerState
    }

    /**
     * After the session use case succeeds, non-DASH streams also start the five-minute renewal
     * loop before LoadVideo is posted.
     */
    fun getSession() {
        executeUseCase(
            block = {
                val productId = getVideo().getPpvProductId()
                getSessionUseCase.execute(productId)
                if (!getVideo().isDashStream())
                    initHeartBeat()
                postVideoState()
            },
            error = {
                when (it.toBusinessException().errorType) {
                    // When the session limit is hit, the player is dismissed and paused and no
                    // LoadVideo is posted; any other error still posts LoadVideo, so playback goes
                    // on without a session.
                    ErrorType.LIMIT_SESSIONS -> {
                        playerState.value = PlayerDelegateEvent.Dismiss
                        playerState.value = PlayerDelegateEvent.Paused
                    }
                    else -> postVideoState()
                }
            }
        )
    }

    fun observePlayerData() : LiveData<PlayerHeaders> {
        return playerData
    }

    /**
     * Builds a record of the video id and the current epoch millis and asks the use case, with the
     * configured ad window, whether ads may load. The answer is posted as ShowAds; the error and
     * final blocks are empty, so a failure posts nothing.
     */
    fun getTimeAdsLive(){
        executeUseCaseWithFinally({
            val timeAdsLive = ConfigStore.adsTimeLiveValue
            val adsTimeAdsLives = AdsTimeLivesBO(getVideo().id, Date().time)
            val canLoadAds =
                getAdsTimeLiveUseCase.execute(GetAdsTimeLive(adsTimeAdsLives, timeAdsLive))
            playerState.postValue(PlayerDelegateEvent.ShowAds(canLoadAds))
        }, {}, {})
    }

    @VisibleForTesting
    fun getVideo() : VideoBO {
        return video
    }

    /**
     * Runs only for ad-enabled videos and sends the lowercased string of the manifest's URI type.
     * Failures are ignored, so SetupSsai is simply not emitted.
     */
    fun getVideoConfig(video : VideoBO){
        if(video.isAdsEnabledForVideo){
            executeUseCase({
                val input = VideoConfigInput(video.id, video.manifest.uriTypeOf().toString().lowercase())
                val videoConfig = getVideoConfigUseCase.execute(input)
                playerState.postValue(PlayerDelegateEvent.SetupSsai(videoConfig))
            }, {})
        }
    }

    @VisibleForTesting
    fun getSessionId(): String {
        return sessionId
    }

    // Waits five minutes, then renews the session while a session token is stored.
    private suspend fun heartBeat() {
        delay(300_000)
        // renewSession calls heartBeat again after saving the new token, so the two loop every
        // five minutes while a token is stored.
        if (PrefsStore.getSsm().sessionToken.isNotEmpty()) renewSession()
        else return
    }

    /**
     * A configured value of 30 becomes 30_000L for the timer, and each callback sends public play
     * analytics.
     */
    @VisibleForTesting
    fun startHeartBeatTimer() {
        // multiplicar por 1000 para pasar de segundos a milisegundos
        heartBeatTimer = HeartbeatTimer(ConfigStore.cacheDaysValue * 1000L) {
            sendVideoPlayPublicAnalytics()
        }
        heartBeatTimer?.start()
    }

    /**
     * Uses postValue so it can be called from the coroutine blocks in getSession and
     * ensureSession.
     */
    @VisibleForTesting
    fun postVideoState() {
        playerState.postValue(PlayerDelegateEvent.LoadVideo(getVideo(), startTime.toDouble()))
    }

    /**
     * A non-suspending entry to heartBeat, launched in viewModelScope so the wait is cancelled
     * when the ViewModel is cleared.
     */
    fun initHeartBeat() {
        viewModelScope.launch {
            heartBeat()
        }
    }

    fun postLoadingState() {
        playerState.postValue(PlayerDelegateEvent.Loading)
    }

    fun setLanguage(language: String) {
        telemetry.setLanguage(language)
    }

    /**
     * Ad start, skip and end become PlayerStateChange events. A loaded ad stops the telemetry
     * plugin, a click emits Error through showIdle, and OtherEvent is ignored.
     */
    fun handleAdEvent(event: PlayerAdEvent) {
        when (event) {
            is PlayerAdEvent.AdBreakEndedEvent -> onAdEnded()
            is PlayerAdEvent.SkippedEvent -> onAdSkipped()
            is PlayerAdEvent.StartedEvent -> onAdStarted()
            is PlayerAdEvent.LoadedEvent -> {
                telemetry.stopPlugin()
            }
            is PlayerAdEvent.ClickedEvent -> {
                showIdle()
            }
            is PlayerAdEvent.OtherEvent -> {/* no-op */}
            is PlayerAdEvent.ContentResumeEvent -> onResume()
        }
    }

    /**
     * Stopping the timer here ends the periodic public play analytics that playPlayer started.
     */
    fun onPlayerStopped() {
        this.playerState.value = PlayerDelegateEvent.Ended
        stopHeartBeatTimer()
    }

    /**
     * Emits Ended before PAUSED through setValue, so it must be called on the main thread.
     */
    fun onPause(
        currentSeconds: Long,
        videoDurationInSeconds: Long,
    ) {
        playerState.value = PlayerDelegateEvent.Ended
        playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.PAUSED)
        sendVideoEvent(
            CommonVideoInteractionValues.PAUSE.toString(),
            "pause", currentSeconds, videoDurationInSeconds
        )
    }

    /**
     * Starts the heartbeat timer and sends a DMP play event only when a stored user exists; a null
     * user skips the event.
     */
    fun playPlayer() {
        this.playerState.value = PlayerDelegateEvent.Cancel
        this.playerState.value = PlayerDelegateEvent.Playing
        startHeartBeatTimer()
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackKruxEvent(
                    DmpInteractionValues.ACTION_VIDEO_PLAY.toString(),
                    getVideo().name,
                    it.toUserModel()
                )
            }
        }, {})
    }

    fun onEnded() {
        if (!ended) {
            ended = true
            playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.ENDED)
        }
    }

    /**
     * The event type is ERROR's string with the code appended directly, so code "E42" gives that
     * string followed by "E42", while the label is just "E42".
     */
    fun onError(
        errorCode: String,
        currentSeconds: Long,
        videoDurationInSeconds: Long,
    ) {
        playerState.value = PlayerDelegateEvent.Dismiss
        sendVideoEvent(
            CommonVideoInteractionValues.ERROR.toString() + errorCode,
            errorCode, currentSeconds, videoDurationInSeconds
        )
    }

    /**
     * Cancel, PLAYING and Idle are set in this order, and observers see the three one after
     * another.
     */
    fun onPlay(
        currentSeconds: Long,
        videoDurationInSeconds: Long,
    ) {
        playerState.value = PlayerDelegateEvent.Cancel
        playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.PLAYING)
        playerState.value = PlayerDelegateEvent.Idle
        sendVideoEvent(
            CommonVideoInteractionValues.PLAY.toString(),
            "play", currentSeconds, videoDurationInSeconds
        )
    }

    /**
     * Swaps the stored token for a new one through the heartbeat use case, saves it and waits
     * again. The error block is empty, so a failed renewal ends the loop because heartBeat is not
     * reached.
     */
    @VisibleForTesting
    suspend fun renewSession() {
        executeUseCase({
            val token = PrefsStore.getSsm().sessionToken
            val sessionInfo = heartBeatUseCase.execute(token)
            PrefsStore.saveSessionToken(sessionInfo.sessionToken)
            heartBeat()
        }, {})
    }

    fun showPlayerReady() {
        playerState.value = PlayerDelegateEvent.Cancel
        playerState.value = PlayerDelegateEvent.Playing
    }

    /**
     * Float arithmetic with no clamping: 95.5 minus 10 gives 85.5, and 5.0 minus 10 gives -5.0.
     */
    fun seekBackward(currentSeconds : Double, seconds : Int){
        playerState.value = PlayerDelegateEvent.Seek(currentSeconds.toFloat().minus(seconds))
    }

    /**
     * Not bounded by the video duration; 95.5 plus 10 gives 105.5 whatever the length.
     */
    fun seekForward(currentSeconds : Double, seconds : Int){
        playerState.value = PlayerDelegateEvent.Seek(currentSeconds.toFloat().plus(seconds))
    }

    /**
     * The label carries the target, so 42.5 gives "seek 42.5".
     */
    fun onSeek(
        timeInSeconds: Float,
        currentSeconds: Long,
        videoDurationInSeconds: Long,
    ) {
        sendVideoEvent(
            CommonVideoInteractionValues.SEEK.toString(),
            "seek $timeInSeconds", currentSeconds, videoDurationInSeconds
        )
    }

    /**
     * Writes the video id and current time on the IO dispatcher, in the same shape getTimeAdsLive
     * builds for its check.
     */
    fun sendTimeAdsLive(){
        executeUseCase({
            withContext(Dispatchers.IO) {
                val adsTimeAdsLives = AdsTimeLivesBO(getVideo().id, Date().time)
                addAdsTimeLiveUseCase.execute(adsTimeAdsLives)
            }
        }, {})
    }

    /**
     * Skipped when no user is stored. The screen hierarchy uses the video name with spaces
     * removed, so "Team A vs Team B" becomes "TeamAvsTeamB".
     */
    @VisibleForTesting
    fun sendVideoEvent(
        type: String?,
        label: String,
        currentSeconds: Long,
        videoDurationInSeconds: Long,
    ){
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackVideoEvent(
                    type,
                    getVideo().toVideoSummary(),
                    PlayerAnalytics(
                        player = "NAT_AND",
                        currentTime = currentSeconds,
                        duration = videoDurationInSeconds
                    ),
                    it.toUserModel(),
                    createAppInfo(), label, ScreenHierarchyMapper(CommonScreenNames.VIDEOS_NOMBRE)
                        .buildHierarchy((getVideo().name.replace(" ", "")))
                )
            }
        }, {})
    }

    /**
     * Invoked on each heartbeat timer tick, and only when a stored user exists.
     */
    fun sendVideoPlayPublicAnalytics() {
        executeUseCase({
            getStoredUserUseCase.execute(Unit)?.let {
                val videoAnalytics = getVideo().toVideoSummary()
                val userAnalytics = it.toUserModel()

                telemetry.sendVideoAnalytics(userAnalytics, videoAnalytics, false)
            }
        }, {})
    }

    /**
     * NonCancellable keeps this running on IO even if the scope is cancelled during releasePlayer;
     * it sends through telemetry.sendVideoStartAnalytics.
     */
    fun sendVideoStopPublicAnalytics() {
        executeUseCase({
            withContext(Dispatchers.IO + NonCancellable) {
                getStoredUserUseCase.execute(Unit)?.let {
                    val videoAnalytics = getVideo().toVideoSummary()
                    val userAnalytics = it.toUserModel()

                    telemetry.sendVideoStartAnalytics(userAnalytics, videoAnalytics, false)
                }
            }
        }, {})
    }

    fun setVideo(video: VideoBO) {
        this.video = video
    }

    /**
     * playerData is set with setValue inside the block, so that block must run on the main thread.
     * The third block emits SetupTelemetry and calls ensureSession, so the session step follows
     * the header fetch.
     */
    fun showPlayer() {
        executeUseCaseWithFinally({
            val headers = getUserHeadersUseCase.execute(Unit)
            playerData.value = PlayerHeaders.HeadersUpdate(headers)
        }, {}, {
            playerState.value = PlayerDelegateEvent.SetupTelemetry(getVideo(), telemetry)
            ensureSession()
        })
    }

    fun hidePlayer(){
        playerState.value = PlayerDelegateEvent.Retry
    }

    /**
     * Goes through getSession only when the token parser reports an active session for the video's
     * product id; otherwise it posts LoadVideo at once.
     */
    @VisibleForTesting
    fun ensureSession() {
        if (TokenParser(getVideo().getPpvProductId()).hasActiveSession()) getSession()
        else this.postVideoState()
    }

    /**
     * Clearing ended here lets a replay or seek past the end report ENDED again.
     */
    fun onBuffering(
        currentSeconds: Long,
        videoDurationInSeconds: Long,
    ) {
        ended = false
        playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.BUFFERING)
        sendVideoEvent(CommonVideoInteractionValues.BUFFERING.toString(), "buffering", currentSeconds, videoDurationInSeconds)
    }

    fun stopHeartBeatTimer() {
        heartBeatTimer?.stop()
    }

    /**
     * Skipped when no session token is stored; NonCancellable lets the teardown call finish during
     * release.
     */
    fun teardown() {
        executeUseCase({
            withContext(Dispatchers.IO + NonCancellable) {
                if (PrefsStore.getSsm().sessionToken.isNotEmpty()) tearDownUseCase.execute(
                    PrefsStore.getSsm().sessionToken
                )
            }
        }, {})
    }

    /**
     * Reruns the whole showPlayer path: headers, telemetry setup and the session check.
     */
    fun restartPlayer() {
        showPlayer()
    }

    /**
     * teardown and sendVideoStopPublicAnalytics run under NonCancellable, so they can finish if
     * the ViewModel is cleared right after this call.
     */
    fun releasePlayer() {
        this.teardown()
        this.sendTimeAdsLive()
        this.sendVideoStopPublicAnalytics()
        stopHeartBeatTimer()
    }

    /**
     * Ad lifecycle states reach the UI as PlayerStateChange through setValue and are routed here
     * by handleAdEvent.
     */
    fun onAdEnded() {
        playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.AD_ENDED)
    }

    fun onAdSkipped() {
        playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.AD_SKIPPED)
    }

    fun onAdStarted() {
        playerState.value = PlayerDelegateEvent.PlayerStateChange(MbPlayerListener.PlayerState.AD_STARTED)
    }
}
