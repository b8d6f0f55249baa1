/*
 * Builds a two-column GridLayoutManager whose span sizes depend on the type of each item in the
 * given list.
 */
package app.grid

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager

import es.zenvivex.laligatvott.domain.model.ContainerBO

@StabilityInferred(parameters = 0)
class GridLayoutFactory(private val context: Context) {
    fun createLayoutManager(items: List<Any>): GridLayoutManager {
        val spanCount = 2
        val layoutManager = GridLayoutManager(context, spanCount)
        // Containers take one column; headers and anything else span the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The list is read by position on every lookup, so it must match the adapter's
                // data; a position past its end throws.
                val item = items[position]
                return if (item is String) spanCount else if (item is ContainerBO) 1 else spanCount
            }
        }
        return layoutManager
    }
}
