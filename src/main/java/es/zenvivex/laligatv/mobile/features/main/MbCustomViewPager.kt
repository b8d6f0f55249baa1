/*
 * Turns swipe paging on and off: when pagingEnabled is false, both touch handlers return false
 * without calling the ViewPager's own handling, so swipes are neither intercepted nor turn pages.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MbCustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var pagingEnabled: Boolean = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) { super.onInterceptTouchEvent(event) } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) { super.onTouchEvent(event) } else false
    }
}
