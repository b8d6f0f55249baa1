package es.zenvivex.laligatv.mobile.features.main.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

/** The header row of a container page (mb_header_image): its image and title. */
class HeaderImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerImage: ImageView = view.findViewById(R.id.header_image)
    val headerText: TextView = view.findViewById(R.id.header_image_text)
}
