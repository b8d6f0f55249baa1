/*
 * Shows each subcontainer of one container as a poster, bound with the parent's overlay and
 * labelPostion; poster clicks go to containerClick. The row count is read from subContainers on
 * each call.
 */
package app.containers

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import viewholders.PosterViewHolder
import es.zenvivex.laligatvott.domain.model.ContainerBO
import bindings.BindingInflater

class SingleContainerAdapter(
    val container: ContainerBO, val containerClick: (ContainerBO) -> Unit
) : RecyclerView.Adapter<PosterViewHolder>() {
    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        // Skips binding when handed RecyclerView.NO_POSITION.
        if (position != RecyclerView.NO_POSITION) {
            holder.bind(
                container.subContainers[position], container.overlay, container.labelPostion
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder =
        PosterViewHolder(
            BindingInflater.inflateBinding(parent, R.layout.mb_item_page_container),
            { containerClick.invoke(it) }
        )

    override fun getItemCount(): Int = container.subContainers.size
}
