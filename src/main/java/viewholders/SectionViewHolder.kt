/*
 * Binds a titled section whose items are shown by an MbMyChannelAdapter. The adapter is built anew
 * on each bind, and the four click lambdas are passed through to it.
 */
package viewholders

import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionChannelBinding
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatv.mobile.features.main.mychannel.MbMyChannelAdapter

class SectionViewHolder(val binding: SectionChannelBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A null title from the adapter reaches onVideoClicked as an empty string through orEmpty,
     * because the caller's lambda takes a non-null String.
     */
    fun bind(sectionName : String,
             list : List<ContainerBO>,
             onVideoClicked: (VideoBO, Int, String) -> Unit,
             onContainerClicked: (ContainerBO) -> Unit,
             onMoreOptionsClicked: (VideoBO) -> Unit,
             onAlertButtonClicked: (VideoBO, Boolean) -> Unit){

        // The section items are wrapped as subContainers of a synthetic ContainerBO, the shape
        // MbMyChannelAdapter takes.
        val adapter = MbMyChannelAdapter(
            ContainerBO(id="-1", subContainers = list),
            onVideoClicked = { video, i, title -> onVideoClicked(video, i, title.orEmpty()) },
            onContainerClicked = onContainerClicked,
            onMoreOptionsClicked = onMoreOptionsClicked,
            onAlertButtonClicked = onAlertButtonClicked
        )
        binding.sectionName.text = sectionName
        // A fixed size lets the RecyclerView skip laying itself out again when the adapter's
        // contents change, on the premise that the list's own size does not depend on them.
        binding.sectionList.setHasFixedSize(true)
        binding.sectionList.adapter = adapter
    }

}
