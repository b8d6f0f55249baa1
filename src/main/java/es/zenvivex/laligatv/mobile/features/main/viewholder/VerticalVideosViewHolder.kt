package es.zenvivex.laligatv.mobile.features.main.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

/** The vertical video list row of a container with videos only (mobile_vertical_videos_recycler). */
class VerticalVideosViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val currentLives: RecyclerView = view.findViewById(R.id.rv_current_lives)
}
