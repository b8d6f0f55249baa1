/*
 * Builds the search results screen as a vertical list of sections, each holding its own inner
 * RecyclerView. An item that is a ContainerBO becomes the live section, shown as a horizontal row
 * through ContainerChildrenAdapter. An item that is a List becomes the video-on-demand section
 * through VodAdapter. getItemViewType turns the item's class into 0 or 1, onCreateViewHolder turns
 * that number into the matching holder, and onBindViewHolder picks its path by holder class.
 * Clicks from the inner adapters go straight to the constructor callbacks.
 */
package es.zenvivex.laligatv.mobile.features.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import hf.VodAdapter
import app.binding.SearchResultsBinding
import xd.ContainerChildrenAdapter

class MbSearchContentAdapter(
    private val fragment: MbSearchFragment,
    var items: List<Any>,
    private val onVideoClicked: (VideoBO) -> Unit,
    private val onContainerClicked: (ContainerBO) -> Unit,
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (VideoBO, Boolean) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only the runtime class is checked: a List of any element type maps to 1, and any other item
     * throws, so items may hold only ContainerBO and List values.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ContainerBO -> 0
            is List<*> -> 1
            else -> {
                throw Exception("Invalid type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LiveViewHolder) {
            val item = items[position] as ContainerBO

            // A container with no children hides its whole row; visibility is set in both branches
            // because a recycled holder may still be hidden from an earlier bind.
            if (item.children.isNotEmpty()) {
                holder.itemView.visibility = View.VISIBLE
                holder.title.text = holder.title.context.resources.getString(R.string.search_videos_lives_section_title)
                // The inner adapter's video callback also receives an Int, which is dropped here.
                val adapter = ContainerChildrenAdapter(
                    items[position] as ContainerBO,
                    { video: VideoBO, _: Int -> onVideoClicked(video) },
                    { container: ContainerBO -> onContainerClicked(container) },
                    { video: VideoBO -> onMoreOptionsClicked(video) },
                    { video: VideoBO, alert: Boolean -> onAlertButtonClicked(video, alert) }
                )
                adapter.prepare()
                val layoutManager =
                    LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                holder.recyclerView.layoutManager = layoutManager
                holder.recyclerView.adapter = adapter
            } else {
                holder.itemView.visibility = View.GONE
            }
        } else if (holder is VodViewHolder) {
            holder.title.text = holder.title.context.resources.getString(R.string.search_videos_vod_section_title)
            // Unchecked cast: the elements are taken to be VideoBO without being checked.
            val list = items[position] as List<VideoBO>
            val adapter = VodAdapter(
                list,
                { video: VideoBO -> onVideoClicked(video) },
                { video: VideoBO -> onMoreOptionsClicked(video) }
            )
            holder.recyclerView.adapter = adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both section types inflate the same layout; the holder class alone decides how it is
        // bound.
        val binding: SearchResultsBinding = SearchResultsBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )

        return when (viewType) {
            0 -> LiveViewHolder(binding)
            1 -> VodViewHolder(binding)
            else -> {
                throw Exception("Invalid type")
            }
        }
    }

    /**
     * Holds the title and inner list found in the inflated layout.
     */
    class LiveViewHolder(itemSearchResultsBinding: SearchResultsBinding) :
        RecyclerView.ViewHolder(itemSearchResultsBinding.root) {
        var title: TextView = itemView.findViewById(R.id.tv_search_results) as TextView
        var recyclerView: RecyclerView = itemView.findViewById(R.id.rv_search_results) as RecyclerView
    }

    class VodViewHolder(itemSearchResultsBinding: SearchResultsBinding) :
        RecyclerView.ViewHolder(itemSearchResultsBinding.root) {
        var title: TextView = itemView.findViewById(R.id.tv_search_results) as TextView
        var recyclerView: RecyclerView = itemView.findViewById(R.id.rv_search_results) as RecyclerView
    }
}
