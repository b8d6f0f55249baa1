/*
 * Sealed main-screen states: the data-free cases are singleton objects, and the rest wrap a
 * container, a paged stream of videos or an ad item.
 */
package es.zenvivex.laligatv.mobile.features.main

import androidx.paging.PagingData
import app.ads.AdButlerItem
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class MainScreenState {

    object IdleState : MainScreenState()

    class ContainerLoadedState(
        val container: ContainerBO
    ) : MainScreenState()

    object LoadingState : MainScreenState()

    object ErrorState : MainScreenState()

    class PagingContentState(
        val pagingContainer: PagingData<VideoBO>
    ) : MainScreenState()

    /**
     * The three ad states hold the same AdButlerItem payload, so only the variant's type tells
     * pre-, mid- and post-roll apart.
     */
    class PreRollAdState(
        val adButler: AdButlerItem
    ) : MainScreenState()

    class MidRollAdState(
        val adButler: AdButlerItem
    ) : MainScreenState()

    class PostRollAdState(
        val adButler: AdButlerItem
    ) : MainScreenState()

    class ContainerSelectedState(val container: ContainerBO) : MainScreenState()

    object RefreshingState : MainScreenState()
    object EmptyState : MainScreenState()
    object RetryState : MainScreenState()

}
