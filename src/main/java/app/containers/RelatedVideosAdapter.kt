/*
 * Shows a list of VideoBO items as related-video rows in a RecyclerView and reports taps on a row
 * and on its more-options icon through the two callbacks passed in. onCreateViewHolder inflates
 * each row once and sets its click listener, and onBindViewHolder then fills the holder's cached
 * views for a position. A live video gets a schedule or a live tag and no duration, while any
 * other video gets a duration and a generic tag. A single clickEnabled flag, reset through a
 * main-thread Handler, throttles row taps across all rows.
 */
package app.containers

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import es.zenvivex.laligatvott.domain.model.VideoBO

import app.extensions2.addEtiquetteTag
import app.extensions2.formatShortMonthDay
import app.extensions2.formatTime
import app.extensions2.publishedDate
import app.video.formatDuration
import app.video.getImageUrl
import app.video.getSubtitle
import app.video.getVideoCode
import app.video.getVideoTypeName
import app.video.hasSubscriptions
import app.video.isLinkKind
import app.video.isLive
import app.video.isLiveNow

import image2.ContextImageLoader
import image2.PlainImageLoader

import java.util.Date

@StabilityInferred(parameters = 0)
class RelatedVideosAdapter(
    var videos: List<VideoBO>,
    var onViewClicked: (View, Int) -> Unit,
    var onMoreOptionsClicked: (VideoBO) -> Unit
) :
    RecyclerView.Adapter<RelatedVideosAdapter.VideoRelatedViewHolder>() {

    /**
     * Bound to the main looper, so the runnable that re-enables clicks runs on the UI thread, the
     * same thread as the click listeners that read and write clickEnabled.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shared by the whole adapter, so a tap on any row blocks taps on every row until the delayed
     * reset runs.
     */
    private var clickEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoRelatedViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mb_item_related_video, parent, false)
        val holder = VideoRelatedViewHolder(itemView)
        itemView.setOnClickListener {
            // The position is read at tap time, not captured at bind, so it follows inserts and
            // moves. A row that reports NO_POSITION is ignored without starting the throttle.
            if (clickEnabled && holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                clickEnabled = false
                // For example, after a tap at 0 ms every row tap is dropped until the posted
                // runnable runs at about 2000 ms.
                handler.postDelayed({ clickEnabled = true }, 2000) // 2 segundos de espera
                onViewClicked(itemView, holder.absoluteAdapterPosition)
            }
        }
        return holder
    }

    /**
     * airDate is used as epoch milliseconds through the Date(long) constructor. The date and hour
     * views are looked up inside parentView, the holder's scheduled container.
     */
    private fun bindDateTime(video: VideoBO, parentView: View) {
        val time = Date(video.airDate)

        val dateTime = time.formatShortMonthDay()

        val scheduledDate: TextView = parentView.findViewById(R.id.tv_thumbnail_date)
        scheduledDate.text = dateTime
        val scheduledTime: TextView = parentView.findViewById(R.id.tv_thumbnail_hour)
        scheduledTime.text = time.formatTime()
    }

    private fun bindDuration(videoViewHolder: VideoRelatedViewHolder, currentVideo: VideoBO) {
        // Only durations above one second are shown. A value of 0 or 1 hides the view, while 2
        // shows the formatted text.
        if (currentVideo.durationSeconds > 1) {
            videoViewHolder.duration.visibility = View.VISIBLE
            videoViewHolder.duration.text = currentVideo.formatDuration()
        } else
            videoViewHolder.duration.visibility = View.GONE
    }

    private fun bindLiveState(currentVideo:VideoBO, videoRelatedViewHolder: VideoRelatedViewHolder ){

        // A row that is live now drops the schedule and shows a live tag, using the
        // layoutInformation.programTypeTag when there is any. Other live rows show their scheduled date and
        // hour instead.
        if (currentVideo.isLiveNow()){
            videoRelatedViewHolder.scheduled.visibility = View.GONE
            if(currentVideo.layoutInformation.programTypeTag.isNotEmpty()){
                videoRelatedViewHolder.etiquette.addEtiquetteTag(R.layout.tag_live, currentVideo.layoutInformation.programTypeTag)
            } else
                videoRelatedViewHolder.etiquette.addEtiquetteTag(R.layout.tag_live)
        } else {
            videoRelatedViewHolder.scheduled.visibility = View.VISIBLE
            bindDateTime(currentVideo, videoRelatedViewHolder.scheduled)
        }
    }

    /**
     * Holders are recycled, so each visibility touched here is set on every branch, or a row would
     * keep the previous video's state. The tag container is cleared first because addEtiquetteTag
     * adds views to it.
     */
    override fun onBindViewHolder(holder: VideoRelatedViewHolder, position: Int) {
        // Limpiar labels si existen
        holder.etiquette.removeAllViews()

        val video = videos[position]

        ContextImageLoader(
            imageView = holder.thumbnail,
            url = video.getVideoTypeName()
        ).load()

        holder.videoTitle.text = video.name
        holder.sportName.text = video.getVideoCode()
        holder.competitionName.text = video.getSubtitle()
        // This is set before the live check so that the live branch can hide its labels
        // afterwards.
        holder.dateMatchday.setDateAndMatchday(video.publishedDate, video.getImageUrl())

        if (video.isLive()) {
            // Quitamos fecha matchday y mostramos "en directo" o fecha según si está o no en directo
            holder.dateMatchday.hideLabels()

            bindLiveState(video, holder)
            holder.duration.visibility = View.GONE
        } else {
            // Non-live rows never show the schedule block; any date they show comes from
            // dateMatchday.
            holder.scheduled.visibility = View.GONE
            bindDuration(holder, video)

            // An empty programTypeTag adds no tag, so the container stays empty after the clear
            // above.
            if(video.layoutInformation.programTypeTag.isNotEmpty()){
                holder.etiquette.addEtiquetteTag(
                    R.layout.tag_generic_short,
                    video.layoutInformation.programTypeTag,
                    video.layoutInformation.typeProgram,
                    true
                )
            }

        }

        // Link-kind rows hide more-options. Other rows get a new listener on each bind, so it
        // captures this row's video rather than the one the holder showed before.
        if (video.isLinkKind()) {
            holder.moreOptions.visibility = View.GONE
        } else {
            holder.moreOptions.visibility = View.VISIBLE
            holder.moreOptions.setOnClickListener { view -> onMoreOptionsClicked(video) }
        }

        if (video.hasSubscriptions()) {
            holder.subscriptionTagRoot.visibility = View.VISIBLE
            holder.subscriptionTag.visibility = View.VISIBLE
            // subscriptionTag is set visible again here, while the else branch hides only its
            // root, which also hides the tag inside it.
            PlainImageLoader(holder.subscriptionTag, video.labelURL).load()

        } else {
            holder.subscriptionTagRoot.visibility = View.GONE
        }
    }

    override fun getItemCount() = videos.size

    /**
     * Each child view is looked up once per inflated row, so binding does not search the layout
     * again. The only lookups left are the date and hour views, which bindDateTime finds inside
     * scheduled.
     */
    class VideoRelatedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail_video_related)
        val scheduled: LinearLayout = itemView.findViewById(R.id.ll_scheduled)
        val etiquette: LinearLayout = itemView.findViewById(R.id.dynamic_etiquette_related)
        val sportName: TextView = itemView.findViewById(R.id.tv_sport_name)
        val competitionName: TextView = itemView.findViewById(R.id.tv_competition_name)
        val videoTitle: TextView = itemView.findViewById(R.id.tv_video_title)
        val duration: TextView = itemView.findViewById(R.id.duration_video)
        val moreOptions: ImageView = itemView.findViewById(R.id.iv_video_more_options)
        val dateMatchday: DateMatchdayView = itemView.findViewById(R.id.date_matchday)

        val subscriptionTag: ImageView = itemView.findViewById(R.id.iv_subscription_tag)
        val subscriptionTagRoot: LinearLayout = itemView.findViewById(R.id.subscription_tag_root)

    }
}
