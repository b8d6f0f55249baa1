/*
 * Shows a container's sub-containers followed by its videos in one RecyclerView list, and passes
 * each row's clicks back through the constructor callbacks. Nothing is shown until refreshItems
 * copies the container's current sub-containers and videos into the adapter's own lists. Item
 * types, view creation and binding then split positions at the sub-container count. Video cards
 * are reset on each bind and then filled from the video's extension getters. An upcoming video
 * gets an alert button whose on or off look is set by a ScheduleStatusWatcher and read back when
 * the button is tapped.
 */
package app.containers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.views.components.MbPPVTagView
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

import app.util3.getDrawableCompat
import app.container.getTitleString
import app.extensions2.addEtiquetteTag
import app.extensions2.publishedDate
import app.extensions2.isInChannelList
import app.video.formatDuration
import app.video.getImageUrl
import app.video.getVideoTypeName
import app.video.getSubtitle
import app.video.getTitle
import app.video.getVideoCode
import app.video.hasProgress
import app.video.hasSubscriptions
import app.video.isLinkKind
import app.video.isLive
import app.video.isLiveNow
import app.video.isPremium
import app.video.progressPercent
import app.config4.ConfigStore
import image2.ContextImageLoader
import image2.PlainImageLoader
import rallelio.ScheduleStatusWatcher

/**
 * The container is read again on every refreshItems call, so changes to its lists show only after
 * that call. onVideoClicked gets the index within the video list, not the adapter position.
 * onAlertButtonClicked gets whether the alert looked active at the moment of the tap.
 */
class ContainerAdapter(
    private val container: ContainerBO,
    private val onVideoClicked: (VideoBO, Int) -> Unit,
    private val onContainerClicked: (ContainerBO) -> Unit,
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (VideoBO, Boolean) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Values matched by onCreateViewHolder. getItemViewType returns 0 for sub-container rows and 1
     * for video rows, so 1 selects the video layout and 0 falls through to the vertical channel
     * layout.
     */
    companion object {
        private const val TAG_VIDEO = 1
        private const val TAG_CIRCLE_CHANNEL = 2
    }

    /**
     * Copies filled by refreshItems; both are empty before its first call, which gives an item
     * count of zero.
     */
    private val videos: MutableList<VideoBO> = mutableListOf()
    private val containers: MutableList<ContainerBO> = mutableListOf()

    override fun getItemCount() = containers.size + videos.size

    /**
     * A position is a sub-container row when it is below containers.size. Example: with 3
     * sub-containers and 4 videos the count is 7; positions 0 to 2 give type 0 and positions 3 to
     * 6 give type 1. With no sub-containers, containers.size - 1 is -1, so every position is a
     * video.
     */
    override fun getItemViewType(position: Int) = if (position <= containers.size - 1) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TAG_VIDEO -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.mobile_item_video, parent, false)
                VideoViewHolder(itemView)
            }

            TAG_CIRCLE_CHANNEL -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_rectangular_channel, parent, false)
                CircleChannelViewHolder(itemView)
            }

            else -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.mobile_item_vertical_channel, parent, false)
                ChannelViewHolder(itemView)
            }
        }
    }

    /**
     * The holder's class, not the view type, picks the binder. In the example above, position 3
     * binds videos[0].
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            // Videos are listed after all the containers
            is VideoViewHolder -> bindVideo(viewHolder, position - containers.size)
            is CircleChannelViewHolder -> bindCircleChannel(viewHolder, containers[position])
            else -> bindChannel((viewHolder as ChannelViewHolder), containers[position])
        }
    }

    /**
     * Replaces what is held with the container's current sub-containers and videos, then redraws
     * the whole list, whose item count may have changed.
     */
    fun refreshItems() {
        containers.clear()
        containers.addAll(container.subContainers)
        videos.clear()
        videos.addAll(container.videos)
        notifyDataSetChanged()
    }

    /**
     * The sub-container's title string is handed to ContextImageLoader as the background image
     * source without an emptiness check. The circle binder below skips loading when that string is
     * empty.
     */
    private fun bindChannel(channelViewHolder: ChannelViewHolder, container: ContainerBO) {
        channelViewHolder.itemView.setContainerClickListener(container)
        channelViewHolder.nameText.text = container.name
        ContextImageLoader(channelViewHolder.backgroundImage, container.getTitleString()).load()
    }

    private fun bindCircleChannel(circleChannelViewHolder: CircleChannelViewHolder, container: ContainerBO) {
        circleChannelViewHolder.itemView.setContainerClickListener(container)
        circleChannelViewHolder.titleText.text = container.name
        if (container.getTitleString().isNotEmpty())
            ContextImageLoader(circleChannelViewHolder.logoImage, container.getTitleString()).load()
    }

    /**
     * Holders are recycled between videos, so every bind first clears what an earlier video may
     * have added: the tags, the alert button and its watcher. The position is an index into
     * videos, and the same index goes to onVideoClicked.
     */
    private fun bindVideo(videoViewHolder: VideoViewHolder, position: Int) {
        val currentVideo = videos[position]
        // Writes this adapter's container id into the VideoBO itself, so the object handed to the
        // click callbacks carries the container it was shown in.
        currentVideo.containerId = container.id
        videoViewHolder.rootView.setOnClickListener {
            onVideoClicked(currentVideo, position)
        }
        videoViewHolder.dynamicTagLayout.removeAllViews()
        videoViewHolder.alertButton.visibility = View.GONE
        // The earlier watcher's listener still refers to this holder, so it is disposed before
        // bindScheduledTag may set a new one.
        videoViewHolder.statusWatcher?.dispose()

        videoViewHolder.titleText.text = currentVideo.name

        // Premium videos show the pay-per-view tag in the purchase state given by isInChannelList;
        // other videos hide its label.
        if (currentVideo.isPremium()) {
            videoViewHolder.ppvTag.updatePurchaseState(currentVideo.isInChannelList)
        } else videoViewHolder.ppvTag.hidePurchaseLabel()
        if (currentVideo.getVideoTypeName().isNotEmpty())
            ContextImageLoader(videoViewHolder.thumbnail, currentVideo.getVideoTypeName()).load()

        videoViewHolder.sportNameText.text = currentVideo.getVideoCode()
        videoViewHolder.competitionNameText.text = currentVideo.getSubtitle()

        videoViewHolder.matchdayView.setDateAndMatchday(currentVideo.publishedDate, currentVideo.getImageUrl())

        // Live items show a live or scheduled tag instead of the duration and the program-type
        // tag, and the matchday view's labels are hidden.
        if (currentVideo.isLive()) {
            videoViewHolder.matchdayView.hideLabels()
            bindVideoStatus(currentVideo, videoViewHolder)
            videoViewHolder.durationText.visibility = View.GONE
        } else {
            bindDuration(videoViewHolder, currentVideo)
            if (currentVideo.layoutInformation.programTypeTag.isNotEmpty()) {
                videoViewHolder.dynamicTagLayout.addEtiquetteTag(
                    R.layout.tag_generic,
                    currentVideo.layoutInformation.programTypeTag,
                    currentVideo.layoutInformation.typeProgram,
                    true
                )
            }
        }

        // A non-empty getTitle result turns on the exclusive gradient. It also adds an exclusive
        // tag after the tags added above, so the status or program-type tag comes first.
        val title = currentVideo.getTitle()
        if (title.isNotEmpty()) {
            videoViewHolder.exclusiveGradient.visibility = View.VISIBLE
            videoViewHolder.dynamicTagLayout.addEtiquetteTag(R.layout.tag_exclusive, title)
        } else videoViewHolder.exclusiveGradient.visibility = View.GONE
        // Link-kind videos get no more-options button. Other videos get one whose listener is
        // rebound to this video on every bind.
        if (currentVideo.isLinkKind()) videoViewHolder.moreOptionsButton.visibility = View.GONE
        else {
            videoViewHolder.moreOptionsButton.visibility = View.VISIBLE
            videoViewHolder.moreOptionsButton.setOnClickListener {
                onMoreOptionsClicked(currentVideo)
            }
        }
        // The subscription label image comes from labelURL and is loaded only when the video has
        // subscriptions.
        if (currentVideo.hasSubscriptions()) {
            videoViewHolder.subscriptionTag.visibility = View.VISIBLE
            PlainImageLoader(videoViewHolder.subscriptionTag, currentVideo.labelURL).load()
        } else videoViewHolder.subscriptionTag.visibility = View.GONE

        // The progress bar is only updated when this config getter returns true.
        if (ConfigStore.isMaintenanceModeGetter()) bindProgress(currentVideo, videoViewHolder)
    }

    private fun View.setContainerClickListener(container: ContainerBO) {
        setOnClickListener {
            onContainerClicked(container)
        }
    }

    private fun bindProgress(
        currentVideo: VideoBO,
        videoViewHolder: VideoViewHolder
    ) {
        // Visibility and percentage are set together, so a video with no progress also hides the
        // bar.
        val visibility = if (currentVideo.hasProgress()) View.VISIBLE
        else View.GONE
        videoViewHolder.progressBar.visibility = visibility
        videoViewHolder.progressBar.progress = currentVideo.progressPercent()
    }

    /**
     * Durations of 0 or 1 second hide the text. From 2 seconds up, the formatDuration text is
     * shown, and it replaces the text of the card's earlier video.
     */
    fun bindDuration(videoViewHolder: VideoViewHolder, currentVideo: VideoBO) {
        if (currentVideo.durationSeconds > 1) {
            videoViewHolder.durationText.visibility = View.VISIBLE
            videoViewHolder.durationText.text = currentVideo.formatDuration()
        } else videoViewHolder.durationText.visibility = View.GONE
    }

    /**
     * Makes the tag layout visible before adding the live tag. The tag carries the program-type
     * tag and type when there is one, and is a plain live tag otherwise.
     */
    private fun bindLiveTag(currentVideo: VideoBO, videoViewHolder: VideoViewHolder) {
        videoViewHolder.dynamicTagLayout.visibility = View.VISIBLE
        if (currentVideo.layoutInformation.programTypeTag.isNotEmpty())
            videoViewHolder.dynamicTagLayout.addEtiquetteTag(
                R.layout.tag_live,
                currentVideo.layoutInformation.programTypeTag,
                currentVideo.layoutInformation.typeProgram
            )
        else videoViewHolder.dynamicTagLayout.addEtiquetteTag(R.layout.tag_live)
    }

    /**
     * Used for live items that are not live now. It adds a scheduled tag with the air date, shows
     * the alert button and starts a watcher for this video id whose answer sets the button's look.
     */
    private fun bindScheduledTag(currentVideo: VideoBO, viewHolder: VideoViewHolder) {
        viewHolder.dynamicTagLayout.addEtiquetteTag(
            R.layout.tag_scheduled,
            airDate = currentVideo.airDate
        )
        viewHolder.alertButton.visibility = View.VISIBLE
        // The click reads the current look, so the callback gets true only after the watcher has
        // reported the video as scheduled.
        viewHolder.alertButton.setOnClickListener {
            onAlertButtonClicked(currentVideo, viewHolder.isAlertActive())
        }
        // The off look shows until the watcher's answer decides the alert look for this video.
        // isAlertActive later reads that look back.
        viewHolder.showAlertOff()
        viewHolder.statusWatcher = ScheduleStatusWatcher(currentVideo.id)
        viewHolder.statusWatcher?.checkScheduledStatus(object : ScheduleStatusWatcher.StatusListener {
            override fun onNotScheduled() {
                viewHolder.showAlertOff()
            }

            override fun onScheduled() {
                viewHolder.showAlertOn()
            }
        })
    }

    // The alert is active while the button shows the red circle background
    private fun VideoViewHolder.isAlertActive(): Boolean = alertButton.background.constantState ==
            alertButton.resources.getDrawableCompat(R.drawable.circle_red).constantState

    /**
     * Sets the red circle background that isAlertActive checks for, with the filled icon;
     * showAlertOff sets the other background and the outline icon. Drawables loaded from one
     * resource share a constant state, which is what lets isAlertActive tell the two looks apart.
     */
    private fun VideoViewHolder.showAlertOn() {
        alertButton.setBackgroundResource(R.drawable.circle_red)
        alertButton.setImageDrawable(alertButton.resources.getDrawableCompat(R.drawable.ic_alert_fill))
    }

    private fun VideoViewHolder.showAlertOff() {
        alertButton.setBackgroundResource(R.drawable.circle_button_alert)
        alertButton.setImageDrawable(alertButton.resources.getDrawableCompat(R.drawable.ic_alert_outline))
    }

    /**
     * Splits live items by isLiveNow. A video that is live now gets the live tag; any other is
     * treated as upcoming and gets the scheduled tag and the alert button.
     */
    fun bindVideoStatus(currentVideo: VideoBO, viewHolder: VideoViewHolder) {
        if (currentVideo.isLiveNow()) {
            bindLiveTag(currentVideo, viewHolder)
        } else bindScheduledTag(currentVideo, viewHolder)
    }

    /**
     * Looks up every view once when the holder is created, so each bind reuses these references.
     */
    class VideoViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val thumbnail: ImageView = rootView.findViewById(R.id.iv_video_image)
        val moreOptionsButton: ImageView = rootView.findViewById(R.id.iv_video_more_options)
        val alertButton: ImageView = rootView.findViewById(R.id.btn_alert)
        val titleText: TextView = rootView.findViewById(R.id.tv_video_title)
        val exclusiveGradient: ImageView = rootView.findViewById(R.id.gradient_exclusive)
        val sportNameText: TextView = rootView.findViewById(R.id.tv_sport_name)
        val competitionNameText: TextView = rootView.findViewById(R.id.tv_competition_name)
        val durationText: TextView = rootView.findViewById(R.id.duration_video)
        val dynamicTagLayout: LinearLayout = rootView.findViewById(R.id.dynamic_etiquette)
        val matchdayView: DateMatchdayView = rootView.findViewById(R.id.date_matchday)
        val subscriptionTag: ImageView = rootView.findViewById(R.id.iv_subscription_tag)
        val ppvTag: MbPPVTagView = rootView.findViewById(R.id.label_ppv)
        val progressBar: ProgressBar = rootView.findViewById(R.id.continue_watching_progress_bar)
        // Watcher of the upcoming video this card was last bound to; disposed on rebind.
        var statusWatcher: ScheduleStatusWatcher? = null
    }

    /**
     * Holder for sub-container rows, which getItemViewType marks as type 0.
     */
    class ChannelViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val nameText: TextView = rootView.findViewById(R.id.tv_name)
        val backgroundImage: ImageView = rootView.findViewById(R.id.iv_background_channel)
        val gradientImage: ImageView = rootView.findViewById(R.id.gradient_exclusive)
    }

    /**
     * Holder for the rectangular channel layout, with a logo image and a title.
     */
    class CircleChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoImage: ImageView = itemView.findViewById(R.id.iv_channel_rectangular)
        val titleText: TextView = itemView.findViewById(R.id.tv_title_channel)
    }
}
