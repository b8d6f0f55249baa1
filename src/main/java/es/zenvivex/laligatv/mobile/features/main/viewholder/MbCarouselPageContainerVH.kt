/*
 * Binds one container row of a carousel page. It shows the container name, fills the nested list
 * through MbCarouselPageContainerAdapter, and passes taps on to the two click lambdas.
 */
package es.zenvivex.laligatv.mobile.features.main.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.binding.PageContainerBinding
import es.zenvivex.laligatv.mobile.features.main.MbCarouselPageContainerAdapter
import es.zenvivex.laligatvott.domain.model.ContainerBO

class MbCarouselPageContainerVH(private val binding: PageContainerBinding,
                                private val subcontainerClick: (containerBO: ContainerBO) -> Unit,
                                private val containerClick: (containerBO: ContainerBO) -> Unit) :
        RecyclerView.ViewHolder(binding.root) {

    fun bind(container: ContainerBO) {
        binding.nameText.text = container.name

        // A new adapter is built on every bind, so a recycled holder shows only the current
        // container; item taps go to subcontainerClick.
        binding.contentList.adapter = MbCarouselPageContainerAdapter(container) { subcontainerClick(it) }

        binding.nameText.setOnClickListener { containerClick(container) }
    }
}
