/*
 * Binds a flat list of VideoBO into rows inflated from item_search_video. onBindViewHolder
 * delegates each row to bindVideo. bindVideo first resets the state that recycled rows carry over
 * (tag views and the scheduled container), then branches. Live videos go through bindStatus, which
 * shows either a live tag or the scheduled date. Other videos get a duration through bindDuration
 * and an optional generic tag. Texts, matchday, click listeners and the subscription tag are
 * filled in afterwards, and both listeners call the constructor callbacks with that row's video.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.extensions2.addEtiquetteTag
import app.extensions2.formatShortMonthDay
import app.extensions2.formatTime
import app.extensions2.publishedDate
import imageloading.ImageLoader
import imageloading.ImageRequest
import image2.PlainImageLoader
import app.video.formatDuration
import app.video.hasSubscriptions
import app.video.getImageUrl
import app.video.isLive
import app.video.isLiveNow
import app.video.getSubtitle
import app.video.getVideoCode
import app.video.getVideoTypeName
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView
import es.zenvivex.laligatvott.domain.model.VideoBO
import java.util.Date

class VideoSearchAdapter(
    private val videos: List<VideoBO>,
    private val onVideoClicked: (v: VideoBO) -> Unit,
    private val onMoreOptionsClicked: (v: VideoBO) -> Unit,
) : RecyclerView.Adapter<VideoSearchAdapter.VideoViewHolder>() {

    /**
     * Every child view is resolved once, when the holder is created, and reused for each later
     * bind.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: View = itemView.findViewById(R.id.view_root)
        var image: ImageView = itemView.findViewById(R.id.iv_image_search)
        var scheduledContainer: LinearLayout =
            itemView.findViewById(R.id.ll_scheduled)
        var sportName: TextView = itemView.findViewById(R.id.tv_sport_name)
        var competitionName: TextView = itemView.findViewById(R.id.tv_competition_name)
        var videoTitle: TextView = itemView.findViewById(R.id.tv_video_title)
        var duration: TextView = itemView.findViewById(R.id.duration_video)
        var etiquetteContainer: LinearLayout =
            itemView.findViewById(R.id.dynamic_etiquette_search)
        var matchdayView: DateMatchdayView = itemView.findViewById(R.id.date_matchday)
        var subscriptionTag: ImageView = itemView.findViewById(R.id.iv_subscription_tag)
        /**
         * This view is looked up under rootView, while the other views are looked up under
         * itemView.
         */
        var moreOptionsButton: ImageView = rootView.findViewById(R.id.iv_video_more_options)
    }

    override fun onBindViewHolder(viewHolder: VideoViewHolder, position: Int) {
        bindVideo(videos[position], viewHolder)
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VideoViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_search_video, viewGroup, false)

        return VideoViewHolder(itemView)
    }

    fun bindDuration(videoViewHolder: VideoViewHolder, currentVideo: VideoBO) {
        // Durations of 0 or 1 second hide the label. For example, 1 gives GONE, while 2 is shown
        // through formatDuration.
        if (currentVideo.durationSeconds > 1) {
            videoViewHolder.duration.visibility = View.VISIBLE
            videoViewHolder.duration.text = currentVideo.formatDuration()
        } else {
            videoViewHolder.duration.visibility = View.GONE
        }
    }

    private fun bindDates(video: VideoBO, parentView: View) {
        // java.util.Date(long) treats airDate as milliseconds since the epoch. Both the day and
        // the hour labels are derived from this one instant.
        val date = Date(video.airDate)

        with(parentView.findViewById<TextView>(R.id.tv_thumbnail_date)) {
            text = date.formatShortMonthDay()
        }

        with(parentView.findViewById<TextView>(R.id.tv_thumbnail_hour)) {
            text = date.formatTime()
        }
    }

    /**
     * Method to bind the status of a live video: the live etiquette when it is live now,
     * otherwise its scheduled date and hour
     * @param searchVideoViewHolder adapter view holder
     */
    fun bindStatus(
        currentVideo: VideoBO,
        searchVideoViewHolder: VideoViewHolder
    ) {
        // A video that is live now shows its live tag. Any other video shown here displays its
        // scheduled date and hour in scheduledContainer, which bindVideo hid beforehand.
        when {

            // Live
            currentVideo.isLiveNow() -> {
                searchVideoViewHolder.etiquetteContainer.visibility = View.VISIBLE
                // Non-empty tagInfo is passed on to the live tag layout. When it is empty, the
                // layout is added without text.
                if (currentVideo.layoutInformation.tagInfo.isNotEmpty()) {
                    searchVideoViewHolder.etiquetteContainer.addEtiquetteTag(
                        R.layout.tag_live,
                        currentVideo.layoutInformation.tagInfo
                    )
                } else {
                    searchVideoViewHolder.etiquetteContainer.addEtiquetteTag(
                        R.layout.tag_live
                    )
                }
            }

            // Not Live
            else -> {
                searchVideoViewHolder.scheduledContainer.visibility = View.VISIBLE
                bindDates(currentVideo, searchVideoViewHolder.scheduledContainer)
            }
        }
    }

    fun bindVideo(video: VideoBO, viewHolder: VideoViewHolder) {
        with(viewHolder) {
            ImageLoader.load(ImageRequest(image, video.getVideoTypeName()))
            videoTitle.text = video.name
            // Tags from a previously bound video must be removed before new ones are added, or
            // they would pile up in a recycled row.
            etiquetteContainer.removeAllViews()
            // The container is hidden first so that only the not-live-now branch of bindStatus
            // makes it visible again.
            scheduledContainer.visibility = View.GONE

            // Status or Duration
            if (video.isLive()) {
                bindStatus(video, this)
                // Live videos never show a duration.
                duration.visibility = View.GONE
            } else {
                bindDuration(this, video)
                // Non-live videos show a generic tag only when tagInfo is non-empty. Otherwise the
                // container is set to GONE.
                if (video.layoutInformation.tagInfo.isNotEmpty()) {
                    etiquetteContainer.visibility = View.VISIBLE
                    etiquetteContainer.addEtiquetteTag(
                        R.layout.tag_generic_short,
                        video.layoutInformation.tagInfo,
                        video.layoutInformation.tagInfo,
                        shouldChangeColors = true
                    )
                } else {
                    etiquetteContainer.visibility = View.GONE
                }
            }

            // Competition, sport, date and matchday
            sportName.text = video.getVideoCode()
            competitionName.text = video.getSubtitle()
            matchdayView.setDateAndMatchday(
                video.publishedDate,
                video.getImageUrl()
            )

            // Listeners are set again on every bind, so each lambda captures the video currently
            // in this row and not one bound earlier.
            moreOptionsButton.setOnClickListener {
                onMoreOptionsClicked(video)
            }

            rootView.setOnClickListener {
                onVideoClicked(video)
            }

            // Subscriptions
            if (video.hasSubscriptions()) {
                subscriptionTag.visibility = View.VISIBLE
                PlainImageLoader(subscriptionTag, video.labelURL).load()
            } else {
                subscriptionTag.visibility = View.GONE
            }
        }
    }
}
