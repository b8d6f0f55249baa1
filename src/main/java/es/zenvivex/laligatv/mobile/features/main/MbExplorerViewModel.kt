/*
 * Drives the explorer screen. It loads the channels page's sub-containers into the state LiveData
 * and groups channels into featured and other sections with a banner placement between them. It
 * also turns ad clicks into navigation events and sends analytics for screen views and channel
 * picks. The view reads results through two LiveData: state is written with setValue, so the
 * methods that touch it must run on the main thread, while events uses postValue. resume() starts
 * the channel load, guarded by the loadStarted flag.
 */
package es.zenvivex.laligatv.mobile.features.main

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.config4.ConfigStore
import app.container.ContainerInput
import es.zenvivex.laligatvott.domain.usecase.container.GetContainerUseCase
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.sparklit.adbutler.Placement
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.ContainerBO
import adclick.AdClickHandler

@StabilityInferred(parameters = 0)
class MbExplorerViewModel(
    private val getChannelsUseCase: GetContainerUseCase,
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {

    private val mutableState = MutableLiveData<ContentState>()
    val state: LiveData<ContentState> get() = mutableState
    /**
     * Written with postValue, so it can be set from any thread; several posts made before the main
     * thread runs collapse into the last value.
     */
    private val mutableEvents = MutableLiveData<PlaybackSource>()
    val events: LiveData<PlaybackSource> get() = mutableEvents
    /**
     * Set when the channel load starts and cleared only by the load's failure block, so after a
     * success it stays true for the ViewModel's life.
     */
    private var loadStarted = false

    fun selectContainer(container: ContainerBO) {
        // setValue must be called on the main thread. The list is set again right after, so a view
        // made again (dark mode switched) shows it instead of opening the channel a second time.
        val list = mutableState.value
        mutableState.value = ContentState.ContainerContentState(container)
        mutableState.value = list
        sendChannelEvent(container)
    }

    @VisibleForTesting
    fun sendChannelEvent(container: ContainerBO) {
        launchUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            // No event is sent when no stored user is found; the container id is sent as the event
            // label.
            if (user != null)
                telemetry.trackInteraction(
                    eventName = CommonEventNames.CANAL.toString(),
                    userAnalytic = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = container.id,
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.EXPLORAR).buildHierarchy()
                )
        }, { })
    }

    fun openPlacement(placement: Placement) {
        // The handler reports the resolved URL and whether it is internal, and postNavigationEvent
        // turns that pair into a playback source.
        AdClickHandler(placement.redirectUrl).resolve { url, internal ->
            postNavigationEvent(url, internal)
        }
    }

    private fun postNavigationEvent(url: String, internal: Boolean) {
        // true gives StreamUrl and false gives FallbackStreamUrl; the URL string is passed on
        // unchanged.
        val event = when {
            internal -> PlaybackSource.StreamUrl(url)
            else -> PlaybackSource.FallbackStreamUrl(url)
        }
        mutableEvents.postValue(event)
    }

    /**
     * Returns a new list of highlighted channels in their original order and leaves the input
     * untouched.
     */
    fun filterVisible(allChannels: List<ContainerBO>): List<ContainerBO> =
        allChannels.filter { it.isHighLight }

    // Removes the highlighted channels from the given list in place and returns that list.
    fun excludeVisible(allChannels: MutableList<ContainerBO>): List<ContainerBO> =
        allChannels.also { it.removeAll(filterVisible(allChannels).toList()) }

    // Note: the given channel list is modified, the highlighted channels are removed from it.
    fun publishSections(
        channels: List<ContainerBO>,
        featuredTitle: String,
        othersTitle: String
    ) {
        // featured must be taken before excludeVisible runs, because that call strips the
        // highlighted channels from the same list; with the two lines swapped, featured would
        // always come out empty.
        val featured = filterVisible(channels)
        val others = excludeVisible(channels as MutableList<ContainerBO>)
        // Mixed list of String headers, ContainerBO rows and one Placement separator. Example:
        // channels C(highlighted), B, A(highlighted) give [featuredTitle, A, C, Placement,
        // othersTitle, B].
        val result = ArrayList<Any>()
        if (featured.isNotEmpty()) {
            result.add(featuredTitle)
            result.addAll(featured.sortedBy { it.name })
        }
        // The separator placement appears only when both sections have items.
        if (featured.isNotEmpty() && others.isNotEmpty()) {
            result.add(Placement())
        }
        if (others.isNotEmpty()) {
            result.add(othersTitle)
            result.addAll(others.sortedBy { it.name })
        }
        // With no channels at all, the screen shows LoadingContentState instead of an empty list.
        mutableState.value = if (result.isNotEmpty()) ContentState.ItemListState(result) else ContentState.LoadingContentState
    }

    fun loadPageChannels(containerId: String) {
        fun onVideosSuccess(container: ContainerBO?) {
            // A null container leaves state untouched, so the screen keeps showing what it had.
            container?.let { mutableState.value = ContentState.ChannelListState(it.subContainers) }
        }

        // The failure block only clears loadStarted and leaves state as it was, which after a
        // first resume is EmptyContentState.
        launchUseCase({ onVideosSuccess(getChannelsUseCase.execute(ContainerInput(containerId, ConfigStore.isMaintenanceModeGetter))) }, { loadStarted = false })
    }

    fun resume() {
        // The channel load runs once per ViewModel (again after a failed load), while the screen
        // view below is tracked on every resume.
        if (!loadStarted) {
            loadStarted = true
            loadPageChannels(ConfigStore.channelsPageId)
            // Set right after the load is launched; onVideosSuccess later replaces it with the
            // channel list.
            mutableState.value = ContentState.EmptyContentState
        }
        launchUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            // Skipped when no user is stored, and the empty error block does nothing on failure.
            if (user != null)
                telemetry.trackScreen(
                    ScreenHierarchyMapper(CommonScreenNames.EXPLORAR).buildHierarchy(),
                    user.toUserModel(),
                    createAppInfo()
                )
        }, { })

    }

}
