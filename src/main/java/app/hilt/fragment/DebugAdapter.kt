/*
 * Shows a list of title–value string pairs in a RecyclerView: each row is inflated from the debug
 * item layout and handed to DebugViewHolder, which fills it from the pair at that position.
 */
package app.hilt.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

class DebugAdapter(val debugList: List<Pair<String, String>>) :
        RecyclerView.Adapter<DebugViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugViewHolder {
        val view =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.mb_item_debug_view, parent, false)
        return DebugViewHolder(view)
    }

    override fun onBindViewHolder(holder: DebugViewHolder, position: Int) {
        // The position lies in 0 until debugList.size, the count reported by getItemCount.
        val itemData = debugList[position]
        holder.bind(itemData)
    }


    override fun getItemCount(): Int {
        return debugList.size
    }
}
