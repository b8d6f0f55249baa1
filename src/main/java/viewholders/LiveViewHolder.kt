/*
 * Holds the row whose nested RecyclerView lists current live items.
 */
package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

class LiveViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    val currentLives: RecyclerView = itemView.findViewById(R.id.rv_current_lives)
}
