/*
 * Renders each VideoBO as a large card in a RecyclerView. onCreateViewHolder inflates the card and
 * sends taps on the whole card to onVideoClicked. onBindViewHolder first clears whatever a
 * recycled card still shows, then fills in the title, image, tags, duration, subscription icon
 * and, if a config flag allows it, progress. Upcoming live videos go through bindScheduledTag,
 * which stores a ScheduleStatusWatcher in the holder. The watcher's callbacks switch the alert
 * button between its outline and filled looks, and isAlertFilled reads that look back when the
 * button is tapped.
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
import app.config4.ConfigStore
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
import app.video.hasProgress
import app.video.hasSubscriptions
import app.video.isLive
import app.video.isLiveNow
import app.video.isPremium
import app.video.isUpcomingLive
import app.video.progressPercent
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.views.components.MbPPVTagView
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import es.zenvivex.laligatvott.domain.model.VideoBO
import image2.PlainImageLoader
import image2.TransformedImageLoader
import rallelio.ScheduleStatusWatcher

/**
 * onAlertButtonClicked receives the video and whether its alert looked active at the moment of the
 * tap; the other two callbacks receive only the video.
 */
class VerticalVideosAdapter(
    private var videos: List<VideoBO>,
    private val onMoreOptionsClicked: (VideoBO) -> Unit,
    private val onAlertButtonClicked: (VideoBO, Boolean) -> Unit,
    private val onVideoClicked: (VideoBO) -> Unit,
) : RecyclerView.Adapter<VerticalVideosAdapter.VideoViewHolder>() {


    /**
     * Each view is looked up once, when the card is inflated, so binding a recycled card repeats
     * no findViewById calls.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_video_image)
        val titleText: TextView = itemView.findViewById(R.id.tv_video_title)
        val moreOptionsButton: ImageView = itemView.findViewById(R.id.iv_video_more_options)
        val exclusiveGradient: ImageView = itemView.findViewById(R.id.gradient_exclusive)
        val sportNameText: TextView = itemView.findViewById(R.id.sport_name)
        val competitionNameText: TextView = itemView.findViewById(R.id.competition_name)
        val durationText: TextView = itemView.findViewById(R.id.duration_video)
        val dynamicTagLayout: LinearLayout = itemView.findViewById(R.id.dynamic_etiquette_big)
        val alertButton: ImageView = itemView.findViewById(R.id.btn_alert)
        val dateMatchdayView: DateMatchdayView = itemView.findViewById(R.id.date_matchday)
        val ppvTagView: MbPPVTagView = itemView.findViewById(R.id.label_ppv)
        val subscriptionTagIcon: ImageView = itemView.findViewById(R.id.iv_subscription_tag)
        val progressBar: ProgressBar =
            itemView.findViewById(R.id.continue_watching_progress_bar)
        // Watcher of the upcoming video this card was last bound to; disposed on rebind.
        var statusWatcher: ScheduleStatusWatcher? = null

    }

    override fun getItemCount(): Int {
        return videos.size
    }


    fun setAlertOutlineIcon(videoViewHolder: VideoViewHolder) {
        videoViewHolder.alertButton.apply {
            setBackgroundResource(R.drawable.circle_button_alert)
            setImageDrawable(
                videoViewHolder.alertButton.resources.getDrawableCompat(
                    R.drawable.ic_alert_outline
                )
            )
        }
    }

    fun setAlertFilledIcon(videoViewHolder: VideoViewHolder) {

        videoViewHolder.alertButton.apply {
            setBackgroundResource(R.drawable.circle_red)
            setImageDrawable(
                videoViewHolder.alertButton.resources.getDrawableCompat(
                    R.drawable.ic_alert_fill
                )
            )
        }
    }

    // The alert counts as active while the button shows the red circle background.
    fun isAlertFilled(videoViewHolder: VideoViewHolder): Boolean {
        // The constantState objects are compared by identity rather than the Drawable objects,
        // because setBackgroundResource and getDrawableCompat each produce their own Drawable
        // instance.
        return videoViewHolder.alertButton.background.constantState ===
                videoViewHolder.alertButton.resources.getDrawableCompat(
                    R.drawable.circle_red
                ).constantState
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Holders are reused across positions, so the next steps undo what an earlier bind left
        // behind before anything new is added.
        val currentVideo = videos[position]
        holder.titleText.text = currentVideo.name

        TransformedImageLoader(holder.thumbnail, currentVideo.getVideoTypeName()).load()
        holder.dynamicTagLayout.removeAllViews()
        holder.alertButton.visibility = View.GONE
        // Disposing the previous watcher stops a late callback for the old video from recoloring
        // this card's alert button.
        holder.statusWatcher?.dispose()
        holder.moreOptionsButton.setOnClickListener {
            onMoreOptionsClicked(currentVideo)
        }
        // Premium videos show the purchase label in the state given by isInChannelList; every
        // other video hides it.
        if (currentVideo.isPremium()) {
            holder.ppvTagView.updatePurchaseState(currentVideo.isInChannelList)
        } else {
            holder.ppvTagView.hidePurchaseLabel()
        }

        holder.sportNameText.text = currentVideo.getVideoCode()

        holder.competitionNameText.text = currentVideo.getSubtitle()

        holder.dateMatchdayView.setDateAndMatchday(
            currentVideo.publishedDate, currentVideo.getImageUrl()
        )

        // Durations of 0 or 1 second hide the label, so a video with durationSeconds 1 shows none,
        // while one with 2 shows the formatted duration.
        if (currentVideo.durationSeconds > 1) {
            holder.durationText.visibility = View.VISIBLE
            holder.durationText.text = currentVideo.formatDuration()
        } else {
            holder.durationText.visibility = View.GONE
        }

        // Live now gets the live tag, named after programTypeTag when that is non-empty. Upcoming
        // gets the scheduled tag and the alert button. A live video that is neither gets no status
        // tag. A video that is not live gets a generic tag only when programTypeTag is non-empty,
        // and that tag also carries typeProgram.
        if (currentVideo.isLive()) {
            if (currentVideo.isLiveNow()) {
                if (currentVideo.layoutInformation.programTypeTag
                        .isNotEmpty()
                ) {
                    holder.dynamicTagLayout.addEtiquetteTag(
                        R.layout.tag_live,
                        name = currentVideo.layoutInformation.programTypeTag
                    )
                } else {
                    holder.dynamicTagLayout.addEtiquetteTag(
                        R.layout.tag_live
                    )

                }
            } else if (currentVideo.isUpcomingLive()) {
                bindScheduledTag(holder, currentVideo)
            }

        } else {
            if (currentVideo.layoutInformation.programTypeTag.isNotEmpty()) {
                holder.dynamicTagLayout.addEtiquetteTag(
                    R.layout.tag_generic,
                    name = currentVideo.layoutInformation.programTypeTag,
                    tag = currentVideo.layoutInformation.typeProgram,
                    true
                )
            }
        }
        // Any non-empty getTitle result adds the exclusive tag after the status tag, so it comes
        // after it in the layout, and turns on the gradient.
        val tag = currentVideo.getTitle()
        if (tag.isNotEmpty()) {
            holder.exclusiveGradient.visibility = View.VISIBLE
            holder.dynamicTagLayout.addEtiquetteTag(R.layout.tag_exclusive, name = tag)
        } else {
            holder.exclusiveGradient.visibility = View.GONE
        }
        if (currentVideo.hasSubscriptions()) {
            holder.subscriptionTagIcon.visibility = View.VISIBLE
            PlainImageLoader(holder.subscriptionTagIcon,currentVideo.labelURL).load()
        } else {
            holder.subscriptionTagIcon.visibility = View.GONE
        }
        // Progress is bound only while this ConfigStore flag is true.
        if (ConfigStore.isMaintenanceModeGetter) {
            bindProgress(currentVideo, holder)
        }

    }

    /**
     * Called only from onBindViewHolder, after removeAllViews, so the scheduled tag is the first
     * tag in the layout.
     */
    fun bindScheduledTag(
        viewHolder: VideoViewHolder,
        currentVideo: VideoBO,
    ) {
        viewHolder.alertButton.visibility = View.GONE
        viewHolder.dynamicTagLayout.addEtiquetteTag(
            R.layout.tag_scheduled, airDate = currentVideo.airDate
        )

        viewHolder.alertButton.visibility = View.VISIBLE

        // The listener asks isAlertFilled at tap time, so it reports whichever icon the watcher
        // last set, not the state when the card was bound.
        viewHolder.alertButton.setOnClickListener {
            onAlertButtonClicked(currentVideo, isAlertFilled(viewHolder))
        }

        // The outline icon shows until the watcher calls back with this video's state.
        setAlertOutlineIcon(viewHolder)
        // The watcher is kept in the holder so the next bind of this card can dispose it.
        viewHolder.statusWatcher = ScheduleStatusWatcher(currentVideo.id)
        viewHolder.statusWatcher?.checkScheduledStatus(object :
                ScheduleStatusWatcher.StatusListener {
                override fun onNotScheduled() {
                    setAlertOutlineIcon(viewHolder)
                }

                override fun onScheduled() {
                    setAlertFilledIcon(viewHolder)
                }

            })

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.mobile_item_video_big,
            parent,
            false
        )
        return VideoViewHolder(view).apply {
            // absoluteAdapterPosition is read when the tap happens, not when the holder is
            // created, because the same holder later shows other positions.
            view.setOnClickListener { onVideoClicked(videos[absoluteAdapterPosition]) }
        }

    }

    /**
     * The percentage is written even when the bar is hidden, so a reused bar always holds this
     * video's value.
     */
    fun bindProgress(currentVideo: VideoBO, videoViewHolder: VideoViewHolder) {
        videoViewHolder.progressBar.visibility =
            if (currentVideo.hasProgress()) View.VISIBLE else View.GONE
        videoViewHolder.progressBar.progress = currentVideo.progressPercent()
    }
}
