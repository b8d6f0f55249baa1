/*
 * Shows a paged list of videos as big cards and passes clicks, more-options taps and alert taps to
 * callbacks supplied by the caller. The PagingDataAdapter base receives the data and uses
 * VideoDiffCallback to match items by id. onCreateViewHolder inflates a card, VideoViewHolder
 * caches its views, and onBindViewHolder fills them in. Because holders are recycled, each bind
 * first clears the tag row, hides the alert button and disposes the previous
 * ScheduleStatusWatcher. Upcoming live videos go through bindScheduledVideo, where the watcher's
 * answer styles the alert button, and that style is later read back as the alert state.
 */
package app.containers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.extensions2.addEtiquetteTag
import app.extensions2.publishedDate
import app.extensions2.isInChannelList
import app.util3.getDrawableCompat
import app.video.formatDuration
import app.video.getImageUrl
import app.video.getSubtitle
import app.video.getTitle
import app.video.getVideoCode
import app.video.getVideoTypeName
import app.video.hasSubscriptions
import app.video.isLive
import app.video.isLiveNow
import app.video.isPremium
import app.video.isUpcomingLive
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.views.components.MbPPVTagView
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import es.zenvivex.laligatvott.domain.model.VideoBO
import image2.PlainImageLoader
import image2.TransformedImageLoader
import rallelio.ScheduleStatusWatcher
import rallelio.ScheduleStatusWatcher.StatusListener

/**
 * The three lambdas are the adapter's only way out to the caller. onAlertButtonClicked gets the
 * video plus whether its alert currently looks active, and onVideoClicked gets the video plus its
 * adapter position at the time of the click.
 */
class VideoListAdapter(
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (VideoBO, Boolean) -> Unit,
    private val onVideoClicked: (VideoBO, Position: Int) -> Unit
) : PagingDataAdapter<VideoBO, VideoListAdapter.VideoViewHolder>(VideoDiffCallback) {

    /**
     * attachToRoot is false because RecyclerView attaches the card itself, and parent is still
     * passed so the layout params from the item XML are applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.mobile_item_video_big, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and the !! turns that
        // case into a NullPointerException.
        val video = getItem(position)!!
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not captured at bind time, so items
            // that shifted since binding still report their current index. NO_POSITION, for
            // example while the holder is being removed, drops the click.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                onVideoClicked(video, currentPosition)
            }
        }

        holder.titleText.text = video.name

        // Thumbnail image
        TransformedImageLoader(holder.thumbnailImage, video.getVideoTypeName()).load()

        // Clean etiquettes before doing binding
        holder.dynamicEtiquetteLayout.removeAllViews()

        // Clean scheduled info
        holder.alertButton.visibility = View.GONE
        // Disposing the watcher left over from an earlier video keeps its late callback from
        // restyling this card's alert button for the new video.
        holder.statusWatcher?.dispose()

        // More options button
        holder.moreOptionsButton.setOnClickListener {
            onMoreOptionsClicked(video)
        }

        // PPV tag
        if (video.isPremium()) {
            // Premium videos pass isInChannelList to the tag view, and every other video hides the
            // purchase label.
            holder.ppvTag.updatePurchaseState(video.isInChannelList)
        } else {
            holder.ppvTag.hidePurchaseLabel()
        }

        // Sport name
        holder.sportNameText.text = video.getVideoCode()

        // Competition name
        holder.competitionNameText.text = video.getSubtitle()

        // Date and matchday
        holder.matchdayDate.setDateAndMatchday(video.publishedDate, video.getImageUrl())

        // Duration
        if (video.durationSeconds > 1) {
            // Only durations above one second are shown. For example, 1 hides the text and 2 shows
            // the formatted value.
            holder.durationText.visibility = View.VISIBLE
            holder.durationText.text = video.formatDuration()
        } else {
            holder.durationText.visibility = View.GONE
        }

        // Video with LIVE
        if (video.isLive()) {
            // A live video that is neither live now nor upcoming gets no status tag. Live now adds
            // the live tag, and it carries the program type text only when that text is non-empty.
            if (video.isLiveNow()) {
                // LIVE NOW
                if (video.layoutInformation.programTypeTag.isNotEmpty()) {
                    holder.dynamicEtiquetteLayout.addEtiquetteTag(
                        R.layout.tag_live,
                        video.layoutInformation.programTypeTag
                    )
                } else {
                    holder.dynamicEtiquetteLayout.addEtiquetteTag(R.layout.tag_live)
                }
            } else if (video.isUpcomingLive()) {
                // SCHEDULED EVENT
                bindScheduledVideo(holder, video)
            }
        } else {
            // Video NOT LIVE

            // Generic or etiquette tag
            if (video.layoutInformation.programTypeTag.isNotEmpty()) {
                // Non-live videos get a generic tag only when programTypeTag is non-empty.
                // typeProgram is passed as the tag, with colour changes enabled.
                holder.dynamicEtiquetteLayout.addEtiquetteTag(
                    R.layout.tag_generic,
                    name = video.layoutInformation.programTypeTag,
                    tag = video.layoutInformation.typeProgram,
                    shouldChangeColors = true
                )
            }
        }

        // Exclusive tag
        val tagTitle = video.getTitle()
        // This tag is added after any status tag, so it sits after that tag in the row. The
        // gradient is shown or hidden along with it.
        if (tagTitle.isNotEmpty()) {
            holder.exclusiveGradient.visibility = View.VISIBLE
            holder.dynamicEtiquetteLayout.addEtiquetteTag(
                R.layout.tag_exclusive,
                tagTitle
            )
        } else {
            holder.exclusiveGradient.visibility = View.GONE
        }

        // Subscription tag
        if (video.hasSubscriptions()) {
            holder.subscriptionTagImage.visibility = View.VISIBLE
            // The label image is loaded only for videos with subscriptions, and the view is hidden
            // otherwise.
            PlainImageLoader(holder.subscriptionTagImage, video.labelURL).load()
        } else {
            holder.subscriptionTagImage.visibility = View.GONE
        }
    }

    /**
     * Adds the scheduled tag with the air date and shows the alert button. It then starts a
     * watcher whose answer decides the button's active or inactive style.
     */
    private fun bindScheduledVideo(holder: VideoViewHolder, video: VideoBO) {
        holder.apply {
            alertButton.visibility = View.GONE

            dynamicEtiquetteLayout.addEtiquetteTag(
                R.layout.tag_scheduled,
                airDate = video.airDate
            )

            alertButton.visibility = View.VISIBLE

            alertButton.setOnClickListener {
                // The state is read when the tap happens, so the callback receives whatever style
                // the watcher or an earlier tap left on the button.
                onAlertButtonClicked(video, isAlertActive(holder))
            }

            val scheduleStatusWatcher = ScheduleStatusWatcher(video.id)
            // Stored in the holder before the check starts, so the next bind of this holder can
            // dispose it.
            statusWatcher = scheduleStatusWatcher
            // Until they answer, the button shows the inactive look; the callbacks then restyle
            // this holder's button, so they decide which icon and background it shows for this video.
            showAlertInactive(holder)
            scheduleStatusWatcher.checkScheduledStatus(object : StatusListener {
                override fun onNotScheduled() {
                    showAlertInactive(holder)
                }

                override fun onScheduled() {
                    showAlertActive(holder)
                }
            })
        }
    }

    private fun isAlertActive(holder: VideoViewHolder): Boolean {
        // Reads the alert state back from the button's look. It is true when the background's
        // constant state matches circle_red, which is the background set by showAlertActive.
        return holder.alertButton.background.constantState == holder.alertButton.resources.getDrawableCompat(
            R.drawable.circle_red
        ).constantState
    }

    /**
     * The red circle set here is what isAlertActive checks for.
     */
    private fun showAlertActive(holder: VideoViewHolder) {
        holder.alertButton.apply {
            setBackgroundResource(R.drawable.circle_red)
            setImageDrawable(resources.getDrawableCompat(R.drawable.ic_alert_fill))
        }
    }

    /**
     * Any background other than circle_red makes isAlertActive report false.
     */
    private fun showAlertInactive(holder: VideoViewHolder) {
        holder.alertButton.apply {
            setBackgroundResource(R.drawable.circle_button_alert)
            setImageDrawable(resources.getDrawableCompat(R.drawable.ic_alert_outline))
        }
    }

    /**
     * Items with the same id count as the same row. Data-class equality then decides whether that
     * row needs rebinding; for example, the same id with a changed name rebinds in place.
     */
    object VideoDiffCallback : DiffUtil.ItemCallback<VideoBO>() {
        override fun areItemsTheSame(oldItem: VideoBO, newItem: VideoBO): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: VideoBO, newItem: VideoBO): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Looks up each view once per holder. All bound state is reset in onBindViewHolder because the
     * holder is reused for other videos.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImage: ImageView = itemView.findViewById(R.id.iv_video_image)
        val titleText: TextView = itemView.findViewById(R.id.tv_video_title)
        val moreOptionsButton: ImageView = itemView.findViewById(R.id.iv_video_more_options)
        val exclusiveGradient: ImageView = itemView.findViewById(R.id.gradient_exclusive)
        val subscriptionTagImage: ImageView =
            itemView.findViewById(R.id.iv_subscription_tag)

        val sportNameText: TextView = itemView.findViewById(R.id.sport_name)
        val competitionNameText: TextView = itemView.findViewById(R.id.competition_name)
        val durationText: TextView = itemView.findViewById(R.id.duration_video)
        val dynamicEtiquetteLayout: LinearLayout =
            itemView.findViewById(R.id.dynamic_etiquette_big)
        val alertButton: ImageView = itemView.findViewById(R.id.btn_alert)
        val matchdayDate: DateMatchdayView = itemView.findViewById(R.id.date_matchday)
        val ppvTag: MbPPVTagView = itemView.findViewById(R.id.label_ppv)
        // Watcher of the upcoming video this holder was last bound to; disposed on rebind.
        var statusWatcher: ScheduleStatusWatcher? = null
    }
}
