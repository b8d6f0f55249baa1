/*
 * Sorts the current user's stored videos into one channel container with favorite, playing and
 * scheduled sub-containers, loads a 300x250 ad placement unless GAM ads are configured, and
 * reports screen and item telemetry. refreshAll starts all three jobs. loadVideosForMyChannel
 * collects a video flow through an inner collector, which either sets Idle or calls
 * distributeVideos to rebuild the containers. Results reach the view through two LiveData streams:
 * state for what the screen shows and events for one-off actions such as playback, favorites and
 * ad redirects. resolveRedirectUrl reads the stored placement, so a placement must have loaded
 * before it is called.
 */
package es.zenvivex.laligatv.mobile.features.main.mychannel

import analytics.ScreenHierarchyMapper
import app.ads.AdButlerLoader
import app.config4.ConfigStore
import core.MainApplication
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import app.util3.capitalizeWords
import app.video.LiveVideosUseCase
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.sparklit.adbutler.Placement
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.ads.CmAdGroup
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.ContainerNames
import es.zenvivex.laligatvott.domain.enums.ContainerTypeBO
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.flow.FlowCollector
import logging.ErrorLogger
import adclick.AdClickHandler

class MbMyChannelViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getVideosFromMyChannelUseCase: LiveVideosUseCase
) : BaseViewModel() {

    /**
     * Set only by onPlacementReady and read by resolveRedirectUrl.
     */
    private lateinit var placement: Placement

    /**
     * These four are rebuilt by createContainers on each distributeVideos call, so videos from an
     * earlier flow emission never pile up in them.
     */
    private lateinit var myChannelContainer: ContainerBO
    private lateinit var subContainerFavorite: ContainerBO
    private lateinit var subContainerPlaying: ContainerBO
    private lateinit var subContainerScheduled: ContainerBO

    /**
     * state holds what the screen currently shows, while events carries one-shot actions for the
     * view.
     */
    private val state = MutableLiveData<MyChannelNavigation>()
    private val events = MutableLiveData<MyChannelEvent>()

    fun reload() {
        loadVideosForMyChannel()
    }

    fun sendScreenTelemetry() {
        // When no stored user is returned, nothing is tracked, and any failure is ignored.
        executeUseCase(
            block = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.trackScreen(
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.MI_CANAL).buildHierarchy(),
                        userAnalytics = user.toUserModel(),
                        appAnalytics = createAppInfo()
                    )
                }
            },
            onError = {
                // Do nothing
            }
        )
    }

    /**
     * The action is the section title with its words capitalized, and the label joins the item
     * code and position, for example "abc" at position 3 gives "abc_3".
     */
    fun sendTelemetry(sectionTitle: String, itemCodeName: String, itemPosition: Int) {
        executeUseCase(
            block = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.trackAction(
                        action = sectionTitle.capitalizeWords(),
                        userAnalytic = user.toUserModel(),
                        appAnalytics = createAppInfo(),
                        label = "${itemCodeName}_$itemPosition",
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.MI_CANAL).buildHierarchy()
                    )
                }
            },
            onError = {
                // Do nothing
            }
        )
    }

    @VisibleForTesting
    fun distributeVideos(videos: List<VideoBO>) {
        createContainers()

        // Each video goes into the sub-container that matches its stored type. Any other type is
        // logged and the video is dropped.
        for (video in videos) {
            when (video.storedType) {
                StoredTypeBO.FAVORITE -> subContainerFavorite.videos += video
                StoredTypeBO.PLAYING -> subContainerPlaying.videos += video
                StoredTypeBO.SCHEDULED -> subContainerScheduled.videos += video
                else -> {
                    ErrorLogger.log("UNKNOWN Stored type")
                }
            }
        }

        // Only non-empty sub-containers are kept, always in the order favorites, playing,
        // scheduled. For example, two favorites and one scheduled video give [favorite,
        // scheduled].
        val containers = ArrayList<ContainerBO>()
        if (subContainerFavorite.videos.isNotEmpty()) containers.add(subContainerFavorite)
        if (subContainerPlaying.videos.isNotEmpty()) containers.add(subContainerPlaying)
        if (subContainerScheduled.videos.isNotEmpty()) containers.add(subContainerScheduled)

        // The main container receives the filtered list and is published as one ContainerOpen
        // state.
        myChannelContainer.subContainers = containers
        state.value = MyChannelNavigation.ContainerOpen(myChannelContainer)
    }

    @VisibleForTesting
    fun loadAdPlacement() {
        // With GAM ads enabled, no placement is requested and the state becomes Dismiss instead.
        if (ConfigStore.isGamAds) {
            state.value = MyChannelNavigation.Dismiss
        } else {
            // The loader hands each loaded placement to onPlacementReady. The request uses the
            // zone of the 300x250 ad group.
            AdButlerLoader(MainApplication.getInstance()) { placement ->
                onPlacementReady(placement)
            }.loadPlacement(CmAdGroup.SIZE_300_250.zoneId)
        }
    }

    private fun onPlacementReady(placement: Placement) {
        // The placement is published to the view first and then kept for later redirect handling.
        state.value = MyChannelNavigation.PlacementOpen(placement)
        this.placement = placement
    }

    fun onVideoSelected(video: VideoBO, position: Int, currentContainer: String) {
        // The play event is sent first. The telemetry then uses the container name as its action
        // and the video id plus position as its label.
        events.value = MyChannelEvent.PlayVideo(video)
        sendTelemetry(
            currentContainer,
            video.id,
            position
        )
    }

    fun refreshAll() {
        loadVideosForMyChannel()
        loadAdPlacement()
        sendScreenTelemetry()
    }

    fun resolveRedirectUrl() {
        val handler = AdClickHandler(placement.redirectUrl)
        // The handler reports whether the URL is external, and postRedirectEvent turns that flag
        // into the matching event type.
        handler.resolve { url, isExternal -> postRedirectEvent(url, isExternal) }
    }

    private fun postRedirectEvent(url: String, isExternal: Boolean) {
        // An external URL becomes ExternalUrl, and any other URL becomes WebUrl.
        events.value = if (isExternal) {
            MyChannelEvent.ExternalUrl(url)
        } else {
            MyChannelEvent.WebUrl(url)
        }
    }

    fun onFavoriteToggled(video: VideoBO, isFavorite: Boolean) {
        // Only emits an event; applying the favorite change is left to whoever observes events.
        events.value = MyChannelEvent.ToggleFavorite(video, isFavorite)
    }

    fun onContainerClicked(container: ContainerBO) {
        events.value = MyChannelEvent.OpenContainer(container)
    }

    @VisibleForTesting
    fun createContainers() {
        // Each container takes its id from a ContainerNames value and its title from a string
        // resource. The three sub-containers are typed CHANNEL, while the main container keeps
        // ContainerBO's defaults.
        val mainContainerName = ContainerNames.MYCHANNEL.toString()
        val mainContainerTitle =
            MainApplication.getInstance().getString(R.string.myleague_title)

        myChannelContainer = ContainerBO(
            id = mainContainerName,
            name = mainContainerTitle
        )

        val favoritesName = ContainerNames.FAVORITE.toString()
        val favoritesTitle =
            MainApplication.getInstance().getString(R.string.myleague_favorites)

        subContainerFavorite = ContainerBO(
            id = favoritesName,
            name = favoritesTitle,
            type = ContainerTypeBO.CHANNEL
        )

        val playingName = ContainerNames.PLAYING.toString()
        val playingTitle =
            MainApplication.getInstance().getString(R.string.myleague_watch_later)

        subContainerPlaying = ContainerBO(
            id = playingName,
            name = playingTitle,
            type = ContainerTypeBO.CHANNEL
        )

        val scheduledName = ContainerNames.SCHEDULED.toString()
        val scheduledTitle =
            MainApplication.getInstance().getString(R.string.myleague_scheduled)

        subContainerScheduled = ContainerBO(
            id = scheduledName,
            name = scheduledTitle,
            type = ContainerTypeBO.CHANNEL
        )
    }

    /**
     * Both getters expose the mutable streams as read-only LiveData.
     */
    fun getEvents(): LiveData<MyChannelEvent> {
        return events
    }

    fun getState(): LiveData<MyChannelNavigation> {
        return state
    }

    @VisibleForTesting
    fun loadVideosForMyChannel() {
        // Every list the flow emits is handed to VideoListCollector. A failure posts Idle through
        // postValue rather than assigning the value.
        executeUseCase(
            block = {
                getVideosFromMyChannelUseCase.execute(Unit).collect(VideoListCollector())
            },
            onError = {
                state.postValue(MyChannelNavigation.Idle)
            }
        )
    }

    private fun emitVideos(videos: List<VideoBO>) {
        // An empty list shows Idle instead of an empty channel container.
        if (videos.isEmpty()) {
            state.value = MyChannelNavigation.Idle
        } else {
            distributeVideos(videos)
        }
    }

    /**
     * Declared inner so emit can call the view model's emitVideos. Each emitted list replaces the
     * previous layout.
     */
    private inner class VideoListCollector : FlowCollector<List<VideoBO>> {
        override suspend fun emit(value: List<VideoBO>) {
            emitVideos(value)
        }
    }

    fun onVideoInfoClicked(video: VideoBO) {
        this.events.value = MyChannelEvent.VideoInfo(video)
    }
}
