/*
 * Drives a container screen by deciding when to refetch the container, choosing a custom-route or
 * page fetch, and requesting banner ads alongside it; each outcome is published as a
 * MainScreenState on state. One-off actions, such as playing a video, opening a URL or following a
 * deep link, go out as ExplorerEvent values on events, and screen-view hierarchies go on
 * analytics. The current container is the shared state: isContainerHome compares its id with the
 * configured API key to choose home banners and deep-link handling over channel banners and screen
 * telemetry. init must run before ads arrive, because it creates the tracking pixel sender that
 * handlePlacementResponse uses.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import analytics.ScreenHierarchyMapper
import app.ads.AdButlerItem
import app.ads.PlacementRequestBuilder
import app.adverts.PrefsStore
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import app.config4.ConfigStore
import app.container.ContainerInput
import app.container.ContainerPagingUseCase
import app.container.hasTitleAndVideos
import app.container.isEmptyContainer
import app.container.isNamedNonSection
import app.core.LaLigaApplication
import deeplink.DeepLinkRegistry
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.notification.usecase.GetNotificationStatusUseCase
import app.player.chromecast.ChromecastManager
import tracking.TrackingPixelSender
import app.usecase.GetCurrentUserUseCase
import videos.GetVideoInfoUseCase
import app.util3.capitalizeWords
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.microsoft.appcenter.utils.HandlerUtils
import com.sparklit.adbutler.Placement
import com.sparklit.adbutler.PlacementResponse
import com.sparklit.adbutler.PlacementResponseListener
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.ads.CmAdGroup
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler.Path.HOME_CONTAINER_ID
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler.Path.VIDEO_VIDEO_ID
import es.zenvivex.laligatv.mobile.features.main.ExplorerEvent.ContainerSelectEvent
import es.zenvivex.laligatv.mobile.features.main.ExplorerEvent.DeepLinkEvent
import es.zenvivex.laligatv.mobile.features.main.ExplorerEvent.UrlOpenEvent
import es.zenvivex.laligatv.mobile.features.main.ExplorerEvent.VideoDetailEvent
import es.zenvivex.laligatv.mobile.features.main.ExplorerEvent.VideoPlayEvent
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.ContainerLoadedState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.ContainerSelectedState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.EmptyState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.ErrorState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.LoadingState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.IdleState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.MidRollAdState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.PagingContentState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.PostRollAdState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.PreRollAdState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.RefreshingState
import es.zenvivex.laligatv.mobile.features.main.MainScreenState.RetryState
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.container.GetContainerUseCase
import es.zenvivex.laligatvott.domain.usecase.container.GetCustomRouteContainerUseCase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * cacheTime is passed unchanged, with the container id, to PrefsStore.isContainerCacheValid, so
 * its unit is whatever that check expects.
 */
class MbContainerViewModel(
    private val getVideoInfoUseCase: GetVideoInfoUseCase,
    private val getStatusNotificationsUseCase: GetNotificationStatusUseCase,
    private val getContainerUseCase: GetContainerUseCase,
    private val getCustomRouteContainerUseCase: GetCustomRouteContainerUseCase,
    private val chromecastManager: ChromecastManager,
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getPagingContainerUseCase: ContainerPagingUseCase,
    private val sharedPreferencesUtils: PrefsStore,
    private val cacheTime: Int,
) : BaseViewModel(), CastStateListener {

    /**
     * This is assigned only in init, so an ad response that arrives before init runs would hit an
     * uninitialized lateinit property.
     */
    @get:VisibleForTesting
    lateinit var trackingPixelCaller: TrackingPixelSender

    /**
     * This is replaced by loadContainer, setContainer, setCurrentContainer and every successful
     * fetch. A null value counts as home in isContainerHome and as an empty name in screen
     * telemetry.
     */
    @get:VisibleForTesting
    var container: ContainerBO? = null
        private set
    /**
     * This is false after init or after the refresh-home flag is consumed, and true at the end of
     * every loadContainer call. After that, a reload happens only when the cache check fails.
     */
    private var hasContainerLoaded: Boolean = false

    /**
     * LiveData keeps only the latest value, so an observer that is inactive during a pair of
     * consecutive setValue calls, such as ContainerLoadedState followed by RetryState, sees only
     * the second one.
     */
    private val mutableState = MutableLiveData<MainScreenState>()
    val state: LiveData<MainScreenState> = mutableState

    private val mutableAnalytics = MutableLiveData<AnalyticsHierarchy>()
    val analytics: LiveData<AnalyticsHierarchy> = mutableAnalytics

    /**
     * As with any LiveData, a newly attached observer receives the last event again.
     */
    private val mutableEvents = MutableLiveData<ExplorerEvent>()
    val events: LiveData<ExplorerEvent> = mutableEvents

    @VisibleForTesting
    fun checkNotifications() {
        // A true status activates the application session and false deactivates it. Failures are
        // ignored by the empty error block. The cast assumes the running application is an
        // MbOttApplication.
        executeUseCase({
            val notificationsActive = getStatusNotificationsUseCase.execute(Unit)
            val application = LaLigaApplication.instance as MbOttApplication
            if (notificationsActive) {
                application.activateSession()
            } else {
                application.deactivateSession()
            }
        }, { })
    }

    fun showContainer(container: ContainerBO) {
        // postValue lets this be called from any thread; the event is delivered later on the main
        // thread.
        mutableEvents.postValue(ContainerSelectEvent(container))
    }

    fun setContainer(container: ContainerBO) {
        this.container = container
    }

    /**
     * adNumber only selects which ad state the response fills (1, 2 or 3). zoneId picks the ad
     * size group and defaults to the 320x50 group.
     */
    @VisibleForTesting
    fun loadAdPlacement(
        adNumber: Int,
        zoneId: Int = CmAdGroup.SIZE_320_50.zoneId
    ) {
        PlacementRequestBuilder(0, 0).withZoneId(zoneId).request(object : PlacementResponseListener {
            override fun success(placementResponse: PlacementResponse?) {
                handlePlacementResponse(placementResponse, adNumber)
            }

            // A failed request publishes nothing, so that ad slot simply keeps no ad state.
            override fun error(throwable: Throwable) {}
        })
    }

    @VisibleForTesting
    fun getCustomRouteContainer(container: ContainerBO) {
        executeUseCase({
            val response = getCustomRouteContainerUseCase.execute(container)
            setCurrentContainer(response)
            // The outer setValue receives the value chosen by the when. In the second and third
            // branches, ContainerLoadedState is set first inside the branch, so observers get the
            // loaded container and then RetryState or ErrorState. An empty container gives
            // ContainerSelectedState alone.
            mutableState.setValue(
                when {
                    response.isEmptyContainer() -> ContainerSelectedState(response)
                    response.isNamedNonSection() -> {
                        mutableState.setValue(ContainerLoadedState(response))
                        RetryState
                    }
                    else -> {
                        mutableState.setValue(ContainerLoadedState(response))
                        ErrorState
                    }
                }
            )
        }, { mutableState.setValue(ContainerSelectedState(container)) })
    }

    @VisibleForTesting
    fun getPageContainer(containerId: String) {
        // The maintenance-mode flag from ConfigStore travels with the id in ContainerInput.
        executeUseCase({
            val response = getContainerUseCase.execute(
                ContainerInput(containerId, ConfigStore.getIsMaintenanceMode())
            )
            // Storing the response first means isContainerHome below tests the fetched container's
            // id, not the one passed to loadContainer.
            setCurrentContainer(response)
            // The order of checks matters. An empty container wins, and paginated containers hand
            // off entirely without publishing ContainerLoadedState. Only non-home containers get
            // RetryState or ErrorState after the loaded state, while home publishes just the
            // loaded state. On failure nothing is published.
            when {
                response.isEmptyContainer() -> {
                    mutableState.setValue(ContainerSelectedState(response))
                }
                response.pagination -> {
                    getPaginationContainer(response.id)
                }
                !isContainerHome() && response.isNamedNonSection() -> {
                    mutableState.setValue(ContainerLoadedState(response))
                    mutableState.setValue(RetryState)
                }
                !isContainerHome() -> {
                    mutableState.setValue(ContainerLoadedState(response))
                    mutableState.setValue(ErrorState)
                }
                else -> {
                    mutableState.setValue(ContainerLoadedState(response))
                }
            }
        }, { })
    }

    private fun getPaginationContainer(containerId: String) {
        // cachedIn(viewModelScope) keeps the paging data alive for the view model's lifetime.
        // collectLatest publishes each new PagingData as a PagingContentState for as long as the
        // collecting coroutine runs.
        executeUseCase({
            (getPagingContainerUseCase.execute(containerId)).cachedIn(viewModelScope)
                .collectLatest {
                    mutableState.setValue(PagingContentState(pagingContainer = it))
                }
        }, { })
    }

    suspend fun getVideoPageInfo(videoId: String) {
        executeUseCase({
            // A null result emits no event. Because setValue is used, this has to run on the main
            // thread.
            getVideoInfoUseCase.execute(videoId)?.also {
                mutableEvents.setValue(VideoPlayEvent(it))
            }
        }, { })
    }

    @VisibleForTesting
    fun openDeepLink(url: String) {
        // The URI is stored in the shared registry first, and the check is then scheduled on the
        // UI thread, where it reads that stored URI back.
        DeepLinkRegistry.getInstance().uri = Uri.parse(url)
        HandlerUtils.runOnUiThread(Runnable { checkIfDeepLinkBehaviourIsNeeded() })
    }

    // With no current container, the home screen is assumed.
    private fun isContainerHome(): Boolean = container?.id?.equals(ConfigStore.getApiKey(), true) ?: true

    fun postVideoState(video: VideoBO) {
        mutableEvents.postValue(VideoDetailEvent(video))
    }

    fun loadContainer(container: ContainerBO) {
        // The refresh-home flag is consumed once. It is cleared here and forces a reload by
        // resetting hasContainerLoaded.
        if (sharedPreferencesUtils.getRefreshHome()) {
            sharedPreferencesUtils.setRefreshHome(false)
            hasContainerLoaded = false
        }
        // Reload only on first load or when the cached container has expired.
        if (!hasContainerLoaded || !sharedPreferencesUtils.isContainerCacheValid(
                container.id,
                cacheTime
            )
        ) {
            // The argument is stored before fetching, so the banner choice below uses this
            // container even though the fetch later replaces it with its response.
            this.container = container
            // Containers with a title and videos take the custom-route fetch; all others are
            // fetched by id.
            if (container.hasTitleAndVideos()) {
                getCustomRouteContainer(container)
            } else {
                getPageContainer(container.id)
            }
            mutableState.postValue(EmptyState)
            if (isContainerHome()) {
                setHomeBanners()
            } else {
                setContainersBanners()
            }
        }
        // This runs on every call, including cache hits. Home re-checks for a pending deep link,
        // while other containers send a screen view.
        if (isContainerHome()) {
            checkIfDeepLinkBehaviourIsNeeded()
        } else {
            sendScreenViewTelemetry()
        }
        chromecastManager.addCastStateListener(this)
        hasContainerLoaded = true
    }

    fun sendScreenViewTelemetry() {
        executeUseCase({
            // The hierarchy is built from the container name with spaces removed; for example,
            // "Primera Division" becomes "PrimeraDivision".
            val screenName = container?.name ?: ""
            val hierarchy = ScreenHierarchyMapper(CommonScreenNames.CANALES_NOMBRE_CANAL)
                .buildHierarchy(screenName.replace(" ", ""))
            // The hierarchy is posted even when there is no stored user. Only the tracker call
            // below needs a user.
            mutableAnalytics.postValue(hierarchy)
            val userBO = getStoredUserUseCase.execute(Unit)
            if (userBO != null) {
                telemetry.trackScreen(
                    analyticsHierarchy = hierarchy,
                    userAnalytics = userBO.toUserModel(),
                    appAnalytics = createAppInfo(),
                )
            }
        }, { })
    }

    private fun sendTelemetry(
        currentContainer: String,
        videoId: String,
        position: Int,
        analyticsHierarchy: AnalyticsHierarchy,
    ) {
        // Negative positions send nothing. Otherwise the action joins id and position, so video
        // "abc" at position 3 gives "abc_3".
        if (position < 0) return
        // The event is tracked only when a stored user exists. The label is the container string
        // with its words capitalized.
        executeUseCase({
            val userBO = getStoredUserUseCase.execute(Unit)
            if (userBO != null) {
                telemetry.trackAction(
                    label = currentContainer.capitalizeWords(),
                    userAnalytic = userBO.toUserModel(),
                    appAnalytics = createAppInfo(),
                    action = "${videoId}_${position}",
                    analyticsHierarchy = analyticsHierarchy,
                )
            }
        }, { })
    }

    fun setCurrentContainer(container: ContainerBO?) {
        this.container = container
    }

    @VisibleForTesting
    fun setContainersBanners() {
        // IdleState is published first. Ads are skipped entirely when the GAM flag is set.
        // Otherwise slot 1 uses the default zone and slot 2 uses the 300x250 zone.
        viewModelScope.launch {
            mutableState.setValue(IdleState)
            if (ConfigStore.isGamAdsGetter()) return@launch
            loadAdPlacement(1)
            loadAdPlacement(2, CmAdGroup.SIZE_300_250.zoneId)
        }
    }

    @VisibleForTesting
    fun setHomeBanners() {
        // LoadingState is published first. Unless the GAM flag is set, three slots are requested,
        // all in the default 320x50 zone.
        viewModelScope.launch {
            mutableState.setValue(LoadingState)
            if (ConfigStore.isGamAdsGetter()) return@launch
            loadAdPlacement(1)
            loadAdPlacement(2)
            loadAdPlacement(3)
        }
    }

    @VisibleForTesting
    fun handlePlacementResponse(placementResponse: PlacementResponse?, adNumber: Int) {
        // A null response or an empty placement list does nothing. Otherwise only the first
        // placement is used.
        placementResponse?.placements
            ?.takeIf { it.isNotEmpty() }
            ?.let { placements ->

                val adPlacement: Placement = placements.first()

                // The tracking pixel is sent before the state is published and for any adNumber,
                // including values outside 1 to 3 that publish no state.
                trackingPixelCaller.send(adPlacement.trackingPixel)

                val item = AdButlerItem(
                    imageUrl = adPlacement.imageUrl,
                    redirectUrl = adPlacement.redirectUrl,
                )

                when (adNumber) {
                    1 -> mutableState.setValue(PreRollAdState(item))
                    2 -> mutableState.setValue(MidRollAdState(item))
                    3 -> mutableState.setValue(PostRollAdState(item))
                }
            }
    }

    fun selectVideo(
        video: VideoBO,
        position: Int,
        currentContainer: String,
        analyticsHierarchy: AnalyticsHierarchy,
    ) {
        // Telemetry is skipped for negative positions, but the play event is always emitted.
        sendTelemetry(currentContainer, video.id, position, analyticsHierarchy)
        mutableEvents.setValue(VideoPlayEvent(video))
    }

    fun init() {
        // The sender is created first, then the notification check runs, and the loaded flag is
        // reset so the next loadContainer always fetches.
        trackingPixelCaller = TrackingPixelSender()
        checkNotifications()
        hasContainerLoaded = false
    }

    override fun onCastStateChanged(newState: Int) {
        // 1: no cast devices available
        if (newState != CastState.NO_DEVICES_AVAILABLE) {
            // Every cast state other than no-devices, such as a device becoming available or
            // connected, publishes RefreshingState.
            mutableState.setValue(RefreshingState)
        }
    }

    @VisibleForTesting
    public override fun onCleared() {
        super.onCleared()
        // This removes the listener that loadContainer adds.
        chromecastManager.removeCastStateListener(this)
    }

    fun handleUrl(url: String, isDeepLink: Boolean) {
        // Deep links go through the registry and path matching. Any other URL becomes a plain
        // open-URL event.
        if (isDeepLink) {
            openDeepLink(url)
        } else {
            mutableEvents.postValue(UrlOpenEvent(url))
        }
    }

    fun postVideoFavorite(video: VideoBO, isFavorite: Boolean) {
        mutableEvents.postValue(ExplorerEvent.VideoFavoriteEvent(video, isFavorite))
    }

    fun checkIfDeepLinkBehaviourIsNeeded() {
        // With no stored URI, nothing happens. The URI is not cleared here, so later home loads
        // handle the same URI again.
        DeepLinkRegistry.getInstance().uri?.also { uri ->

            val deepLinkHandler = MbDeepLinkHandler(uri)
            val path = deepLinkHandler.extractPath()

            viewModelScope.launch {
                when {

                    // getVideoPageInfo is suspended on before DeepLinkEvent is emitted, so a found
                    // video's VideoPlayEvent comes first.
                    VIDEO_VIDEO_ID.matches(path) -> {
                        getVideoPageInfo(deepLinkHandler.getVideoId())
                        mutableEvents.setValue(DeepLinkEvent(deepLinkHandler))
                    }

                    HOME_CONTAINER_ID.matches(path) -> {
                        mutableEvents.setValue(ExplorerEvent.ContainerOpenEvent(deepLinkHandler.getHomeContainerId()))
                        mutableEvents.setValue(DeepLinkEvent(deepLinkHandler))
                    }
                }

                // The raw URI event is emitted last, whether or not either path pattern matched.
                mutableEvents.setValue(ExplorerEvent.UriOpenEvent(uri))
            }
        }
    }

}
