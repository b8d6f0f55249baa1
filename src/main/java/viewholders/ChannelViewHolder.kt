/*
 * Caches one channel row's root, name, exclusive icon, arrow and nested content RecyclerView,
 * looked up once at construction; each id must exist in the layout, as the properties are
 * non-null.
 */
package viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val itemFrontRoot: View = itemView.findViewById(R.id.item_front_channel_root)
    val channelName: TextView = itemView.findViewById(R.id.tv_channel_name)
    val exclusiveIcon: ImageView = itemView.findViewById(R.id.iv_exclusive_icon)
    val contentList: RecyclerView = itemView.findViewById(R.id.rv_front_channel_content)
    val arrow: ImageView = itemView.findViewById(R.id.iv_arrow)
}
