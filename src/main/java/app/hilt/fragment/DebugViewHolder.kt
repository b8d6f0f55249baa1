/*
 * Holds the title and value text views of one debug row and fills them from a string pair.
 */
package app.hilt.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

class DebugViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView =
            itemView.findViewById(R.id.textView_item_debug_view_title)

    val valueView: TextView =
            itemView.findViewById(R.id.textView_item_debug_view_value)

    fun bind(itemData: Pair<String, String>) {
        titleView.text = itemData.first
        valueView.text = itemData.second
        // An empty value hides its view with GONE so it takes no space; for ("Build", ""), only
        // the title shows.
        if (itemData.second.isNotEmpty()) {
            valueView.visibility = View.VISIBLE
        } else {
            valueView.visibility = View.GONE
        }
    }
}
