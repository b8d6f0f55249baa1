/*
 * Feeds a RecyclerView a mixed list where String entries render as date header rows and all other
 * entries as video rows. setVideos replaces the list and triggers a full rebind. getItemViewType
 * maps each entry to type 1 or 2, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it. Video rows are reset, filled from the VideoBO, then switched to a
 * live or upcoming layout. Upcoming rows start a ScheduleStatusWatcher whose AlertCallback later
 * ticks or clears the alert check box, and clicks on the row, the more-options button and the
 * alert box go to the three constructor callbacks.
 */
package hilt.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.extensions2.addEtiquetteTag
import app.extensions2.formatTime
import app.extensions2.isInChannelList
import app.util3.CurrencySymbolHelper
import app.video.getImageUrl
import app.video.getSubtitle
import app.video.getVideoCode
import app.video.getVideoTypeName
import app.video.hasSubscriptions
import app.video.isLiveNow
import app.video.isPremium
import app.video.isUpcomingLive
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.VideoBO
import image2.ContextImageLoader
import image2.PlainImageLoader
import java.util.Date
import rallelio.ScheduleStatusWatcher

class VideoListAdapter(
    private val onAlertButtonClicked: (video: VideoBO, enabled: Boolean) -> Unit,
    private val onMoreOptionsClicked: (video: VideoBO) -> Unit,
    private val onVideoClicked: (video: VideoBO) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by every adapter method; it holds String headers and VideoBO items in
     * display order and is only replaced through setVideos.
     */
    private var videoList: MutableList<Any> = mutableListOf()

    private fun handleVideoClick(video: VideoBO, view: View) {
        onVideoClicked(video)
    }

    private fun handleMoreOptionsClick(video: VideoBO, view: View) {
        onMoreOptionsClicked(video)
    }

    private fun handleAlertClick(video: VideoBO, view: View) {
        val checkBox = view as AppCompatCheckBox
        // Passes the inverse of the box's checked state, as read when the click is handled, to
        // onAlertButtonClicked together with the video.
        val enabled = !checkBox.isChecked
        onAlertButtonClicked(video, enabled)
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list, so
     * later changes to that list are not seen until setVideos is called again; the full data-set
     * notification rebinds every visible row.
     */
    fun setVideos(newVideoList: List<Any>) {
        this.videoList.clear()
        this.videoList.addAll(newVideoList)
        notifyDataSetChanged()
    }

    /**
     * Receives the result of a ScheduleStatusWatcher check and mirrors it on the holder's alert
     * check box; it keeps a reference to the holder, not to an adapter position.
     */
    class AlertCallback(private val callbackTarget: VideoViewHolder) :
        ScheduleStatusWatcher.StatusListener {

        override fun onNotScheduled() {
            callbackTarget.alertCheckBox.isChecked = false
        }

        override fun onScheduled() {
            callbackTarget.alertCheckBox.isChecked = true
        }
    }

    /**
     * Shows the live layout and hides the scheduled layout and alert box, adds a live tag labelled
     * with typeProgram when that is not empty, and shows the air time.
     */
    private fun bindLiveNowVideo(schedulesViewHolder: VideoViewHolder, video: VideoBO) {
        schedulesViewHolder.liveLayout.visibility = View.VISIBLE
        schedulesViewHolder.scheduledLayout.visibility = View.GONE
        schedulesViewHolder.alertCheckBox.visibility = View.GONE
        val tagItemView = R.layout.tag_live
        val scheduledTagName = video.layoutInformation.typeProgram
        if (scheduledTagName.isNotEmpty()) {
            schedulesViewHolder.tagLayout.addEtiquetteTag(tagResource = tagItemView, scheduledTagName)
        } else {
            schedulesViewHolder.tagLayout.addEtiquetteTag(tagResource = tagItemView)
        }

        // airDate is passed to Date as epoch milliseconds.
        val scheduledDate = Date(video.airDate)
        schedulesViewHolder.liveHour.text = scheduledDate.formatTime()
    }

    override fun getItemViewType(position: Int): Int {
        // Only two types exist: 1 for a String header and 2 for anything else, so
        // onCreateViewHolder and onBindViewHolder must treat every non-String entry as a video.
        return if (videoList[position] is String) 1 else 2
    }

    fun getItem(position: Int): Any {
        // Out-of-range positions return -1 instead of throwing; for example, with three entries
        // getItem(3) yields -1.
        return if (position < videoList.size) {
            videoList[position]
        } else {
            -1
        }
    }

    /**
     * Counterpart of bindLiveNowVideo: shows the scheduled layout and the alert box with the air
     * time, and wires the alert click.
     */
    private fun bindUpcomingVideo(schedulesViewHolder: VideoViewHolder, video: VideoBO) {
        schedulesViewHolder.liveLayout.visibility = View.GONE
        schedulesViewHolder.scheduledLayout.visibility = View.VISIBLE
        schedulesViewHolder.alertCheckBox.visibility = View.VISIBLE
        val scheduledDate = Date(video.airDate)
        schedulesViewHolder.scheduleHour.text = scheduledDate.formatTime()
        schedulesViewHolder.alertCheckBox.setOnClickListener { view ->
            handleAlertClick(
                video,
                view
            )
        }

        // Watch the scheduled status of the video to update the alert check box
        if (schedulesViewHolder.timer != null) {
            // A recycled holder may still own the watcher started for its previous video, so that
            // watcher is disposed and dropped before a new one is created.
            schedulesViewHolder.timer?.dispose()
            schedulesViewHolder.timer = null
        }
        schedulesViewHolder.timer = ScheduleStatusWatcher(video.id)
        // The check box keeps the false value set in onBindViewHolder until the callback reports
        // onScheduled or onNotScheduled.
        schedulesViewHolder.timer?.checkScheduledStatus(AlertCallback(schedulesViewHolder))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == -1) return
        when (holder.itemViewType) {
            2 -> {
                val schedulesViewHolder = holder as VideoViewHolder
                // Entries of type 2 must be VideoBO or null; a null entry binds nothing and leaves
                // the row's views as they were.
                val video: VideoBO? = videoList[position] as VideoBO?
                video?.let { videoBO ->
                    if (videoBO.isPremium()) {
                        // Premium videos show the price label when isInChannelList is false and
                        // the purchased label when it is true, never both.
                        schedulesViewHolder.ppvLabel.visibility =
                            if (!videoBO.isInChannelList) View.VISIBLE else View.GONE
                        schedulesViewHolder.purchasedLabel.visibility =
                            if (videoBO.isInChannelList) View.VISIBLE else View.GONE
                        schedulesViewHolder.ppvLabel.text = CurrencySymbolHelper.getCurrencySymbol(
                            schedulesViewHolder.ppvLabel.context
                        )
                    }

                    // Reset the state left by a recycled holder
                    schedulesViewHolder.alertCheckBox.setOnClickListener(null)
                    // Starting unchecked means a video that gets no watcher shows the box
                    // unchecked.
                    schedulesViewHolder.alertCheckBox.isChecked = false

                    // Tags are rebuilt from scratch because bindLiveNowVideo adds a tag view on
                    // each bind.
                    schedulesViewHolder.tagLayout.removeAllViews()

                    schedulesViewHolder.titleText.text = videoBO.name
                    schedulesViewHolder.sportName.text = videoBO.getVideoCode()
                    schedulesViewHolder.competitionName.text = videoBO.getSubtitle()
                    videoBO.getVideoTypeName().let {
                        // The thumbnail is loaded from the value returned by getVideoTypeName.
                        ContextImageLoader(
                            schedulesViewHolder.thumbnail,
                            it
                        ).load()
                    }
                    schedulesViewHolder.rootView.setOnClickListener {
                        handleVideoClick(
                            videoBO,
                            it
                        )
                    }
                    schedulesViewHolder.moreOptionsButton.setOnClickListener {
                        handleMoreOptionsClick(
                            videoBO,
                            it
                        )
                    }
                    // The live and upcoming checks run independently; each one switches the
                    // layouts only when its own condition holds.
                    videoBO.takeIf { it.isLiveNow() }?.let {
                        bindLiveNowVideo(
                            schedulesViewHolder,
                            videoBO
                        )
                    }
                    videoBO.takeIf { it.isUpcomingLive() }?.let {
                        bindUpcomingVideo(
                            schedulesViewHolder,
                            videoBO
                        )
                    }
                    // The subscription badge image comes from labelURL and is shown only when the
                    // video has subscriptions.
                    if (videoBO.hasSubscriptions()) {
                        schedulesViewHolder.subscriptionTag.visibility = View.VISIBLE
                        PlainImageLoader(
                            schedulesViewHolder.subscriptionTag,
                            videoBO.labelURL
                        ).load()
                    } else {
                        schedulesViewHolder.subscriptionTag.visibility = View.GONE
                    }
                    // The matchday text is hidden when getImageUrl returns an empty string and
                    // otherwise shows that same value.
                    schedulesViewHolder.matchdayText.visibility =
                        if (videoBO.getImageUrl().isEmpty()) View.GONE else View.VISIBLE
                    schedulesViewHolder.matchdayText.text = videoBO.getImageUrl()
                }
            }

            else -> {
                (holder as DateViewHolder).dateText.text = videoList[position] as String
            }
        }
    }

    /**
     * Type 2 inflates the schedule row into a VideoViewHolder; any other type, in practice 1,
     * inflates the date row into a DateViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 2) {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.mb_item_schedule, parent, false)
            holder = VideoViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.mobile_item_date, parent, false)
            holder = DateViewHolder(itemView)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // Counts headers and videos together, matching the positions that getItemViewType and
        // onBindViewHolder index.
        return videoList.size
    }

    companion object
}
