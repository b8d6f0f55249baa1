/*
 * Caches one header row's image, caption text and exclusive gradient view, found once at
 * construction; the layout must contain all three ids.
 */
package viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val headerImage: ImageView = itemView.findViewById(R.id.header_image)
    val headerText: TextView = itemView.findViewById(R.id.header_image_text)
    val gradient: ImageView = itemView.findViewById(R.id.gradient_exclusive)
}
