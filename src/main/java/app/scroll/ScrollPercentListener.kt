/*
 * Registers itself on the RecyclerView's view tree at construction and, on every scroll change,
 * reports the vertical offset scaled into 0..255.
 */
package app.scroll

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class ScrollPercentListener(
    private val rv: RecyclerView,
    private val onRecyclerViewScroll: (percent: Int) -> Unit
) : ViewTreeObserver.OnScrollChangedListener {
    init {
        rv.viewTreeObserver.addOnScrollChangedListener(this)
    }

    override fun onScrollChanged() {
        val maxPixels = 30000
        // Scales the scroll offset to a value capped at 255
        val percent = (255 * (rv.computeVerticalScrollOffset() * 100.0f / maxPixels) / 1).toInt()
        // Formula: offset times 0.85. For example, 100 px gives 85. Any offset of 300 px or more
        // reaches 255 and is clamped there.
        val checkedPercent = if(percent <= 255) percent else 255
        onRecyclerViewScroll(checkedPercent)
    }
}
