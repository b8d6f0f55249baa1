package es.zenvivex.laligatv.mobile.features.main.mychannel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.containers.ContainerAdapter
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import viewholders.ChannelViewHolder

/**
 * Custom adapter used to inflate the container view.
 */
class MbMyChannelAdapter(
    parentContainer: ContainerBO,
    private val onVideoClicked: (video: VideoBO, index: Int, containerTitle: String?) -> Unit,
    private val onContainerClicked: (containerBO: ContainerBO) -> Unit,
    private val onMoreOptionsClicked: (video: VideoBO) -> Unit,
    private val onAlertButtonClicked: (video: VideoBO, alert: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Container children.
     */
    private lateinit var containerList: List<ContainerBO>

    init {
        // Must run at construction because containerList is lateinit, and getItemCount would throw
        // if the list were still unset.
        loadChildContainers(parentContainer)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.mobile_item_front_channel, viewGroup, false)
        return ChannelViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        bindContainerItem(position, viewHolder)
    }

    /**
     * Binds a container item at a position.
     *
     * @param position The container position on the list.
     * @param viewHolder The view holder.
     */
    private fun bindContainerItem(position: Int, viewHolder: RecyclerView.ViewHolder) {
        // The cast holds because onCreateViewHolder only ever creates ContainerViewHolder.
        val holder = viewHolder as ChannelViewHolder
        val container = getContainerAt(position)
        // We make sure we don't show layout data
        holder.exclusiveIcon.visibility = View.GONE
        // Padding is reset on every bind, so a recycled holder never keeps an inset from an
        // earlier use.
        holder.itemFrontRoot.setPadding(0, 0, 0, 0)
        // Container
        bindContainer(holder, container)
    }

    /**
     * Returns a container at a position.
     *
     * @param position Position of the container on the list.
     *
     * @return The container at the provided position.
     */
    private fun getContainerAt(position: Int): ContainerBO {
        return containerList[position]
    }

    /**
     * Loads child containers from the parent container.
     *
     * @param parentContainer The parent container.
     */
    fun loadChildContainers(parentContainer: ContainerBO) {
        // Only swaps the list reference. RecyclerView is not notified here, so a caller replacing
        // the data afterwards has to notify the adapter itself.
        containerList = parentContainer.subContainers
    }

    override fun getItemCount(): Int {
        return containerList.size
    }

    /**
     * Binds information from a container.
     *
     * @param viewHolder The container view holder.
     * @param container The container.
     */
    private fun bindContainer(viewHolder: ChannelViewHolder, container: ContainerBO) {
        viewHolder.channelName.text = container.name

        // A new child adapter is built per bind. Video clicks capture this container's title so
        // the outer callback knows which row was tapped.
        val adapter = ContainerAdapter(
            container,
            {video, i -> onVideoClicked(video, i, container.name) },
            { containerBO -> onContainerClicked(containerBO)},
            { video -> onMoreOptionsClicked(video)},
            { video, alert -> onAlertButtonClicked(video, alert)}
        )
        adapter.refreshItems()
        viewHolder.contentList.adapter = adapter
        // Lets the inner RecyclerView skip relayout of itself when its adapter contents change.
        viewHolder.contentList.setHasFixedSize(true)
        // Scrolls inside the inner list are not dispatched as nested scrolls to enclosing parents.
        viewHolder.contentList.isNestedScrollingEnabled = false
    }
}
