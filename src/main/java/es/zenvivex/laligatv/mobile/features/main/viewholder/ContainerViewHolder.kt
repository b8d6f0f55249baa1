package es.zenvivex.laligatv.mobile.features.main.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

/** One container row of the home feed (mobile_item_front_channel): its name, arrow and items. */
class ContainerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemFrontRoot: View = view.findViewById(R.id.item_front_channel_root)
    val channelName: TextView = view.findViewById(R.id.tv_channel_name)
    val arrow: ImageView = view.findViewById(R.id.iv_arrow)
    val contentList: RecyclerView = view.findViewById(R.id.rv_front_channel_content)
}
