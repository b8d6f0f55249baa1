/*
 * Caches the views of one schedule row, each looked up once by id when the row is inflated, so
 * binding writes to fields instead of searching the view tree. The adapter resets, fills and shows
 * or hides these views on each bind, and the adapter's AlertCallback also writes the alert check
 * box later. The mutable timer field is the only per-binding state kept across recycling.
 */
package hilt.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import rallelio.ScheduleStatusWatcher

class VideoViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val thumbnail: ImageView = rootView.findViewById(R.id.iv_thumbnail_video)
    val moreOptionsButton: ImageView = rootView.findViewById(R.id.iv_video_more_options)
    val alertCheckBox: AppCompatCheckBox = rootView.findViewById(R.id.iv_alert)
    val sportName: TextView = rootView.findViewById(R.id.tv_sport_name)
    val competitionName: TextView = rootView.findViewById(R.id.tv_competition_name)
    val titleText: TextView = rootView.findViewById(R.id.tv_video_title)
    val liveHour: TextView = rootView.findViewById(R.id.tv_live_hour)
    val scheduleHour: TextView = rootView.findViewById(R.id.tv_schedul_hour)
    val liveLayout: LinearLayout = rootView.findViewById(R.id.ll_live)
    val scheduledLayout: LinearLayout = rootView.findViewById(R.id.ll_scheduled)
    val tagLayout: LinearLayout = rootView.findViewById(R.id.dynamic_etiquette)
    /**
     * itemView is the same view as rootView, since rootView is what the constructor passes to the
     * base class.
     */
    val subscriptionTag: ImageView = itemView.findViewById(R.id.iv_subscription_tag)
    val ppvLabel: TextView = rootView.findViewById(R.id.label_ppv)
    val purchasedLabel: ConstraintLayout = rootView.findViewById(R.id.label_purchased)
    val matchdayText: TextView = rootView.findViewById(R.id.tv_matchday)
    /**
     * Watcher started for the current upcoming video; the adapter disposes it before starting
     * another.
     */
    var timer: ScheduleStatusWatcher? = null
}
