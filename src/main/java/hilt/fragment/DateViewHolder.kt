/*
 * Row holder for a date header, caching its text view looked up once by id.
 */
package hilt.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R

class DateViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    val dateText: TextView = item.findViewById(R.id.date_tv)
}
