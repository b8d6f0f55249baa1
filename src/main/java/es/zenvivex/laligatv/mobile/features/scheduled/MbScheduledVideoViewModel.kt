/*
 * Drives a screen for one scheduled video, starting from loadVideo, which records the video,
 * tracks the screen, fetches related videos, checks playback access and picks the action state.
 * Two LiveData streams leave it: state carries RelatedVideosState values the screen renders, and
 * events carries ScheduleState values such as playback, preview or purchase requests.
 * currentVideo, relatedVideos, upNextVideos, fullscreen and countDown are the shared state; most
 * public calls do nothing until loadVideo has set a video. When the manifest check fails for lack
 * of a subscription, handleAccess picks a purchase path that may bind billing and then look up a
 * price.
 */
package es.zenvivex.laligatv.mobile.features.scheduled

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Cancel
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Close
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.ContentWithRelated
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Error
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Content
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Hidden
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Loading
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.PpvPrice
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.PpvPurchase
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Refresh
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.RelatedList
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Retry
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Subscribe
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.TimeUpdate
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.VideoChanged
import es.zenvivex.laligatv.mobile.features.scheduled.RelatedVideosState.Visibility
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.Dismissed
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.PurchaseRequest
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.NoVideo
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.Reminder
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.VideoDetails
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.VideoPlayback
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.VideoPreview
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.VideoRemoved
import es.zenvivex.laligatv.mobile.features.scheduled.ScheduleState.VideoSelected
import es.zenvivex.laligatvott.billing.usecase.GetProductPriceUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.billing.usecase.LaunchPurchaseUseCase
import app.adverts.PrefsStore
import app.util3.Countdown
import app.usecase.GetCurrentUserUseCase
import app.extensions2.formatDuration
import app.extensions2.getPurchasableInAppName
import app.extensions2.hasActiveSubscription
import app.extensions2.isFreeAccessible
import app.extensions2.isInChannelList
import app.extensions2.isSubscribedOnly
import extensions.isAnonymous
import app.video.ManifestUseCase
import app.video.RelatedVideosUseCase
import app.video.findGoogleInApp
import app.video.hasSubscriptions
import app.video.isLiveEnded
import app.video.isUpcomingLive
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.config4.ConfigStore
import collections.CollectionUtils

class MbScheduledVideoViewModel(
        private val getRelatedVideosUseCase: RelatedVideosUseCase,
        private val getVideoManifestUseCase: ManifestUseCase,
        private val getStoredUserUseCase: GetCurrentUserUseCase,
        private val getProductPriceUseCase: GetProductPriceUseCase,
        private val bindBillingActivityUseCase: LaunchPurchaseUseCase,
        private val telemetry: AnalyticsTracker,
        private val sharedPreferencesUtils: PrefsStore,
        private val hasFreeContent: Boolean
) : BaseViewModel() {

    /**
     * Set by loadVideo and selectUpNextVideo; while null, the permission check, action state,
     * purchase and event methods do nothing.
     */
    private var currentVideo: VideoBO? = null
    /**
     * Holds the filtered list from the last non-empty fetch; updateUpNextList uses it as the fixed
     * order to rotate around.
     */
    var relatedVideos: List<VideoBO> = CollectionUtils.emptyList()
    /**
     * The queue shown to the user; positions passed to selectUpNextVideo index into this list, so
     * they must come from its latest contents.
     */
    private val upNextVideos = mutableListOf<VideoBO>()
    /**
     * Only read by postCastState, which passes it along in the Reminder event.
     */
    private var fullscreen = false

    private val mutableState = MutableLiveData<RelatedVideosState>()
    val state: LiveData<RelatedVideosState> = mutableState

    private val mutableEvents = MutableLiveData<ScheduleState>()
    val events: LiveData<ScheduleState> = mutableEvents

    /**
     * A null video is ignored. currentVideo must be set before the permission check and
     * updateActionState, because both read it rather than taking the video as an argument.
     */
    fun loadVideo(video: VideoBO?, activity: Activity) {
        video?.let {
            sendTelemetryScreen(it)
            currentVideo = it
            mutableState.value = VideoChanged(it)
            getRelatedVideos(it.id)
            checkCurrentVideoPermission(activity)
            updateActionState()
        }
    }

    /**
     * Only assigned by startCountdown; cancelCountdown checks isInitialized so it can run before
     * any countdown exists.
     */
    lateinit var countDown: Countdown

    /**
     * The previous countdown is stopped before a new one is built, so only one ever ticks. Each
     * tick formats the remaining time into TimeUpdate; the second callback replaces the state with
     * Error.
     */
    internal fun startCountdown(airDate: Long) {
        mutableState.value = Visibility(true)
        cancelCountdown()
        countDown = Countdown(
            airDate,
            { remaining ->
                val duration = remaining.formatDuration()
                mutableState.value = TimeUpdate(duration)
            },
            { mutableState.value = Error })
        countDown.start()

    }

    fun cancelCountdown() {
        if (::countDown.isInitialized) countDown.stop()
    }

    override fun onCleared() {
        cancelCountdown()
        super.onCleared()
    }

    /**
     * An empty result leaves upNextVideos, relatedVideos and the state untouched, and failures are
     * ignored. Example: a fetch returning A, B (live ended) and C stores A and C in both lists. If
     * every video has ended, an empty RelatedList is still emitted.
     */
    fun getRelatedVideos(videoId: String) {
        executeUseCase(
            {
                val relatedVideos = getRelatedVideosUseCase.execute(videoId)
                if (relatedVideos.isNotEmpty()) {
                    val viewList = relatedVideos
                            .filterNot { it.isLiveEnded() }
                    // This replaces whatever upNextVideos already holds with the new list.
                    upNextVideos.clear()
                    upNextVideos.addAll(viewList)

                    this@MbScheduledVideoViewModel.relatedVideos = viewList
                    mutableState.value = RelatedList(upNextVideos)
                }
            },
            { }
        )
    }

    @VisibleForTesting
    fun updateUpNextList(video: VideoBO) {
        // Rotates the queue to start right after the chosen video and drop it. Example:
        // relatedVideos A, B, C, D with C chosen gives D, A, B; choosing D gives A, B, C, since
        // subList(size, size) is empty. A video not in relatedVideos changes nothing. indexOf
        // finds the first element equal to video.
        val currentVideoIndex = relatedVideos.indexOf(video)
        if (currentVideoIndex != -1) {
            upNextVideos.clear()
            upNextVideos.addAll(relatedVideos.subList(currentVideoIndex + 1, relatedVideos.size))
            upNextVideos.addAll(relatedVideos.subList(0, currentVideoIndex))
            mutableState.postValue(ContentWithRelated(video, upNextVideos))
        }
    }

    fun postVideoSelected(video: VideoBO) {
        mutableEvents.postValue(VideoSelected(video))
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside upNextVideos. An upcoming live video
     * stays on this screen and reorders the queue around itself; any other video is sent out as a
     * playback event.
     */
    fun selectUpNextVideo(position: Int) {
        currentVideo = upNextVideos[position]
        currentVideo?.let {
            if (it.isUpcomingLive()) updateUpNextList(it) else mutableEvents.postValue(VideoPlayback(it))
        }
    }


    fun checkCurrentVideoPermission(activity: Activity) {
        currentVideo?.let { video -> checkUriPermission(video, activity) }
    }

    /**
     * When the manifest call succeeds, a video outside the channel list hides the view, and on
     * premium config a countdown starts if the live start time is present. In the error lambda,
     * only a BusinessException of type SUBSCRIPTION_NEEDED leads to the purchase paths; any other
     * error is dropped.
     */
    @VisibleForTesting
    fun checkUriPermission(currentVideo: VideoBO, activity: Activity) {
        executeUseCase(
            {
                getVideoManifestUseCase.execute(currentVideo.id)
                if(!currentVideo.isInChannelList){
                    mutableState.value = Hidden
                }
                if (ConfigStore.isPremium){
                    currentVideo.liveDuration.start?.time?.let(::startCountdown)
                }
            },
            { error ->
                if (error is BusinessException && error.errorType == ErrorType.SUBSCRIPTION_NEEDED) {
                    handleAccess(currentVideo, activity)
                }
            }
        )
    }

    /**
     * Content only when the video has subscriptions and the constructor flag hasFreeContent is
     * true; otherwise Loading. Because this uses postValue, the value reaches observers after the
     * VideoChanged that loadVideo set synchronously.
     */
    @VisibleForTesting
    internal fun updateActionState() {
        currentVideo?.let { video ->
            mutableState.postValue(if (video.hasSubscriptions() && hasFreeContent) {
                Content(video)
            } else Loading)
        }
    }

    /**
     * The first matching condition wins, so a video that is subscribed-only never reaches the PPV
     * branch. If no condition matches, the state does not change.
     */
    @VisibleForTesting
    internal fun handleAccess(video: VideoBO, activity: Activity) {
        when {
            video.isSubscribedOnly -> handleSubscriptionPurchase(activity)
            video.isFreeAccessible -> handlePpvPurchase(activity)
            video.hasActiveSubscription -> showSubscriptionPrompt()
        }
    }

    /**
     * With search enabled in config, the screen is only dismissed. Otherwise the countdown stops,
     * and the sku falls back to an empty string when no Google in-app product matches the video.
     */
    fun buyPPVButtonClicked() {
        if (ConfigStore.isSearchEnabled) {
            mutableEvents.value = Dismissed
        } else {
            val ppvProducts = PrefsStore.getPpvProducts()
            currentVideo?.let { video ->
                cancelCountdown()
                val sku = video.findGoogleInApp(ppvProducts)?.sku ?: ""
                // setValue dispatches immediately to active observers, so they see
                // PurchaseRequest before NoVideo. An inactive observer only gets
                // the last value.
                mutableEvents.value = PurchaseRequest(sku, video)
                mutableEvents.value = NoVideo
            }
        }
    }

    /**
     * Nothing happens without a stored user, and errors are ignored. An anonymous user gets a
     * preview event even when currentVideo is null; a signed-in user gets details only for a
     * non-null video, and the countdown is stopped first.
     */
    internal fun buySubscriptionButtonClicked() {
        executeUseCase(
            {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    when {
                        user.isAnonymous() -> {
                            mutableEvents.postValue(VideoPreview(getCurrentVideo()))
                        }
                        else -> {
                            getCurrentVideo()?.let { video ->
                                cancelCountdown()
                                mutableEvents.postValue(VideoDetails(video))
                            }
                        }
                    }
                }
            },
            { }
        )
    }

    /**
     * Billing is bound in PPV-only mode only when both config flags are true and the product name
     * is non-empty; every other case asks for a subscription.
     */
    @VisibleForTesting
    internal fun handlePpvPurchase(activity: Activity) {
        val ppvProductGooglePlay = currentVideo.getPurchasableInAppName()
        if (ConfigStore.adRefreshMax && ConfigStore.adTimeout) {
            if (ppvProductGooglePlay.isNotEmpty()) {
                bindActivity(activity, true, ppvProductGooglePlay)
            } else mutableState.value = Subscribe
        } else {
            mutableState.value = Subscribe
        }
    }

    @VisibleForTesting
    internal fun showSubscriptionPrompt() {
        // adRefreshMax alone chooses between Close and Cancel.
        if (ConfigStore.adRefreshMax) mutableState.value = Close else mutableState.value = Cancel
    }

    /**
     * adRefreshMax with a product name is needed for any purchase: adTimeout false then gives
     * Close, true binds billing with onlyPPV false so the price arrives as PpvPrice. Missing
     * either gives Subscribe.
     */
    @VisibleForTesting
    internal fun handleSubscriptionPurchase(activity: Activity) {
        val ppvProductGooglePlay = currentVideo.getPurchasableInAppName()
        if (ConfigStore.adRefreshMax && ppvProductGooglePlay.isNotEmpty()) {
            if (!ConfigStore.adTimeout) {
                mutableState.value = Close
            } else {
                bindActivity(activity, false, ppvProductGooglePlay)
            }
        } else {
            mutableState.value = Subscribe
        }
    }

    @VisibleForTesting
    internal fun getPPVPrice(onlyPPV: Boolean, ppvSku: String) {
        // A failed lookup still posts a state with an empty price, so the screen leaves its
        // pending purchase step.
        executeUseCase(
            {
                postPrice(getProductPriceUseCase.execute(ppvSku), onlyPPV)
            },
            {
                postPrice("", onlyPPV)
            }
        )
    }

    @VisibleForTesting
    internal fun postPrice(price: String, onlyPPV: Boolean) {
        // onlyPPV picks PpvPurchase, a direct PPV sale, over PpvPrice, a price shown beside the
        // subscription option.
        if (onlyPPV)
            mutableState.value = PpvPurchase(price)
        else
            mutableState.value = PpvPrice(price)
    }

    @VisibleForTesting
    internal fun bindActivity(activity: Activity, onlyPPV: Boolean, ppvSku: String) {
        // Binding errors are ignored; the price lookup with the same mode and sku is passed as the
        // completion lambda, so the price comes from that callback and not from this call.
        executeUseCaseWithCompletion(
            { bindBillingActivityUseCase.execute(activity) },
            { },
            { getPPVPrice(onlyPPV, ppvSku) }
        )
    }


    /**
     * Returns the live list itself, so callers see and cause later changes.
     */
    @VisibleForTesting
    internal fun getUpNextVideos(): MutableList<VideoBO> {
        return upNextVideos
    }

    @VisibleForTesting
    internal fun getCurrentVideo(): VideoBO? {
        return currentVideo
    }


    @VisibleForTesting
    internal fun sendTelemetryScreen(video: VideoBO) {
        executeUseCase(
            {
                // Spaces are removed from the name first, so "Real Madrid" becomes "RealMadrid".
                // Nothing is tracked without a stored user.
                val mappedHierarchyNames = ScreenHierarchyMapper(CommonScreenNames.DIRECTOS_PROGRAMADOS_ID)
                    .buildHierarchy(video.name.replace(" ", ""))
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.trackScreen(mappedHierarchyNames, user.toUserModel(), createAppInfo())
                }
            },
            { }
        )
    }

    /**
     * Sends the current video with the fullscreen flag set by enterFullscreen and exitFullscreen.
     */
    fun postCastState() {
        currentVideo?.let {
            mutableEvents.postValue(Reminder(it, fullscreen))
        }
    }
    /**
     *  Emit the current video info
     */
    fun emitVideoInfo() {
        currentVideo?.let {
            mutableEvents.postValue(VideoPlayback(it))
        }
    }

    /**
     * The flag set here only affects later Reminder events; the state change alone tells the
     * screen to redraw.
     */
    fun enterFullscreen(){
        fullscreen = true
        mutableState.value = Retry
    }

    fun exitFullscreen(){
        fullscreen = false
        mutableState.value = Refresh
    }

    /**
     * Despite the name, this emits VideoRemoved for the current video, and nothing when none is
     * set.
     */
    fun postVideoInfo(){
        currentVideo?.let{
            mutableEvents.postValue(VideoRemoved(it))
        }
    }

}
