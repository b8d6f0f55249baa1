/*
 * Binds one container row: its name and a nested list of its subcontainers, with clicks passed out
 * through the two lambdas given at construction.
 */
package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.PageContainerBinding
import app.containers.SingleContainerAdapter
import es.zenvivex.laligatvott.domain.model.ContainerBO

class ContainerViewHolder (val binding: PageContainerBinding,
                           val subcontainerClick: (ContainerBO) -> Unit,
                           val containerClick: (ContainerBO) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    private fun forwardSubcontainerClick(container : ContainerBO) {
        subcontainerClick.invoke(container)
    }

    private fun forwardContainerClick(container : ContainerBO, view : View) {
        containerClick.invoke(container)
    }

    /**
     * Runs on every bind, so a recycled holder gets a new SingleContainerAdapter and a name
     * listener tied to the latest container; subcontainer taps reach subcontainerClick.
     */
    fun bind(container: ContainerBO) {
        binding.nameText.text = container.name
        binding.contentList.adapter = SingleContainerAdapter(container, this::forwardSubcontainerClick)
        binding.nameText.setOnClickListener { v -> forwardContainerClick(container, v) }
    }

}
