package viewholders

import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionChannelBinding
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import videos.VideoAdapter2

class SectionViewHolder(val binding: SectionChannelBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(sectionName : String,
             list : List<ContainerBO>,
             onVideoClicked: (VideoBO, Int, String) -> Unit,
             onContainerClicked: (ContainerBO) -> Unit,
             onMoreOptionsClicked: (VideoBO) -> Unit,
             onAlertButtonClicked: (VideoBO, Boolean) -> Unit){

        // The section items are wrapped as subContainers of a synthetic ContainerBO, the shape
        // VideoAdapter2 takes.
        val adapter = VideoAdapter2(
            ContainerBO(id="-1", subContainers = list),
            onVideoClicked = onVideoClicked,
            onContainerClicked = onContainerClicked,
            onMoreOptionsClicked = onMoreOptionsClicked,
            onAlertButtonClicked = onAlertButtonClicked
        )
        binding.sectionName.text = sectionName
        // Tells RecyclerView that adapter changes never alter the list's own size.
        binding.sectionList.setHasFixedSize(true)
        binding.sectionList.adapter = adapter
    }

}
