/*
 * Contract for a RecyclerView adapter that takes a parent container's rows with a selection
 * callback, plus up to three ad items for top, middle and bottom slots.
 */
package app.containers

import androidx.recyclerview.widget.RecyclerView
import app.ads.AdButlerItem
import es.zenvivex.laligatvott.domain.model.ContainerBO

abstract class ContainerListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun setContainers(
        parentContainer: ContainerBO, selectedContainer: (ContainerBO) -> Unit
    )

    abstract fun setTopAd(adButlerVm: AdButlerItem)
    abstract fun setMiddleAd(adButlerVm: AdButlerItem)
    abstract fun setBottomAd(adButlerVm: AdButlerItem)
}
