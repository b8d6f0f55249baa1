/*
 * Sealed content states for an exhaustive `when`; loading and empty are singletons, and the rest
 * wrap one container or a list.
 */
package es.zenvivex.laligatv.mobile.features.main

import es.zenvivex.laligatvott.domain.model.ContainerBO

sealed class ContentState {
    class ContainerContentState(val container: ContainerBO) : ContentState()
    object LoadingContentState : ContentState()
    object EmptyContentState : ContentState()
    class ChannelListState(val channels: List<ContainerBO>) : ContentState()
    class ItemListState(val list: List<Any>) : ContentState()
}
