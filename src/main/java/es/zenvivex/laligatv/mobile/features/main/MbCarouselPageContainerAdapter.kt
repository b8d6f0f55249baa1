/*
 * Shows each sub-container of one container as an inflated page item. All items share the parent's
 * overlay and label position, and a click on an item is forwarded to the supplied callback.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.BindingInflater
import viewholders.PosterViewHolder as PageContainerViewHolder
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import app.binding.ContainerItemBinding

class MbCarouselPageContainerAdapter(
    private val container: ContainerBO,
    private val containerClick: (ContainerBO) -> Unit
) :
    RecyclerView.Adapter<PageContainerViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageContainerViewHolder =
        PageContainerViewHolder(
            BindingInflater.inflateBinding<ContainerItemBinding>(parent, R.layout.mb_item_page_container),
            containerClick = { containerClick(it) }
        )

    /**
     * One item per sub-container, so an empty list shows nothing.
     */
    override fun getItemCount(): Int = container.subContainers.size

    override fun onBindViewHolder(holder: PageContainerViewHolder, position: Int) {
        // Skips binding when the position is -1; otherwise the position indexes subContainers
        // directly.
        if (position != -1) {
            holder.bind(
                container = container.subContainers[position],
                overlay = container.overlay,
                positionLabel = container.labelPostion,
            )
        }
    }
}
