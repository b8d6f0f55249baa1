/*
 * Sealed navigation states: staying idle, opening a container, opening an ad placement, or
 * dismissing the screen.
 */
package es.zenvivex.laligatv.mobile.features.main.mychannel

import com.sparklit.adbutler.Placement
import es.zenvivex.laligatvott.domain.model.ContainerBO

sealed class MyChannelNavigation {
    /**
     * Idle and Dismiss carry no data, so they are singletons.
     */
    object Idle : MyChannelNavigation()
    class ContainerOpen(val container: ContainerBO) : MyChannelNavigation()
    object Dismiss : MyChannelNavigation()

    class PlacementOpen(val placement: Placement) : MyChannelNavigation()
}
