package toolbar

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The page's schedules rail keeps its own scroll gestures: on a touch it asks its parents (the page
 * under the collapsing toolbar) not to take them over.
 */
class ToolbarTouchListener : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) rv.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
