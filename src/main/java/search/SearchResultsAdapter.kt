/*
 * Renders search results as a vertical list of sections. Each item is either a ContainerBO or a
 * List of videos, and any other item throws. getItemViewType maps these to the codes 0 and 1,
 * onCreateViewHolder turns those codes into holders, and onBindViewHolder fills each holder with a
 * nested horizontal list. Clicks inside the nested lists are forwarded to the four callbacks given
 * at construction.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.SearchResultsBinding
import app.containers.ContainerAdapter
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.search.MbSearchFragment
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

class SearchResultsAdapter(
    private val fragment: MbSearchFragment,
    private var items: List<Any>,
    private val onVideoClicked: (v: VideoBO) -> Unit,
    private val onContainerClicked: (c: ContainerBO) -> Unit,
    private val onMoreOptionsClicked: (v: VideoBO) -> Unit,
    private val onAlertButtonClicked: (v: VideoBO, associate: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both holders inflate the same SearchResultsBinding and look up identical views. The separate
     * classes exist only so that onBindViewHolder can branch on the holder's type.
     */
    class ContainerSectionViewHolder(itemSearchResultsBinding: SearchResultsBinding) :
        RecyclerView.ViewHolder(itemSearchResultsBinding.root) {
        var title: TextView = itemView.findViewById(R.id.tv_search_results)
        var recyclerView: RecyclerView = itemView.findViewById(R.id.rv_search_results)
    }

    class VodSectionViewHolder(itemSearchResultsBinding: SearchResultsBinding) :
        RecyclerView.ViewHolder(itemSearchResultsBinding.root) {
        var title: TextView = itemView.findViewById(R.id.tv_search_results)
        var recyclerView: RecyclerView = itemView.findViewById(R.id.rv_search_results)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * These codes must match the when in onCreateViewHolder. The List check is on List<*>, so the
     * element type is not checked here; the cast at bind time relies on it.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ContainerBO -> 0
            is List<*> -> 1
            else -> throw Exception("Invalid type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContainerSectionViewHolder -> {
                val container = items[position] as ContainerBO
                // A container with no videos collapses its whole row to GONE. Because holders are
                // recycled, the other branch has to set VISIBLE again.
                if (container.videos.isNotEmpty()) {
                    holder.itemView.visibility = View.VISIBLE
                    holder.title.text =
                        holder.title.context.resources.getString(R.string.search_videos_lives_section_title)
                    // A new nested adapter is built on every bind. The second argument of the
                    // video click is dropped, so callers only ever receive the VideoBO.
                    val adapter = ContainerAdapter(
                        container = container,
                        onVideoClicked = { v, _ -> onVideoClicked(v) },
                        onContainerClicked = { onContainerClicked(it) },
                        onMoreOptionsClicked = { onMoreOptionsClicked(it) },
                        onAlertButtonClicked = { v, associate -> onAlertButtonClicked(v, associate) },
                    )
                    // refreshItems is called before the adapter is attached to the RecyclerView.
                    adapter.refreshItems()
                    // The horizontal layout manager is replaced on each bind and takes its context
                    // from the fragment rather than from the holder's view.
                    holder.recyclerView.layoutManager = LinearLayoutManager(
                        fragment.requireContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    holder.recyclerView.adapter = adapter
                } else {
                    holder.itemView.visibility = View.GONE
                }
            }

            is VodSectionViewHolder -> {
                holder.title.text =
                    holder.title.context.resources.getString(R.string.search_videos_vod_section_title)
                @Suppress("UNCHECKED_CAST")
                val videos = items[position] as List<VideoBO>
                holder.recyclerView.adapter = VideoSearchAdapter(
                    videos = videos,
                    onVideoClicked = { onVideoClicked(it) },
                    onMoreOptionsClicked = { onMoreOptionsClicked(it) }
                )
            }
        }
    }

    /**
     * attachToParent is false because RecyclerView adds the returned view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SearchResultsBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )

        // Any view type other than 0 or 1 throws. This mirrors getItemViewType.
        return when (viewType) {
            0 -> ContainerSectionViewHolder(binding)
            1 -> VodSectionViewHolder(binding)
            else -> throw Exception("Invalid type")
        }
    }
}
