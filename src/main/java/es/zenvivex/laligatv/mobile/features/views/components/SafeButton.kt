/*
 * LinearLayout whose performClick drops taps that arrive within one second of an accepted one, by
 * clearing isClickable and restoring it through a delayed main-looper post.
 */
package es.zenvivex.laligatv.mobile.features.views.components

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class SafeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    // Blocks further clicks for one second to avoid repeated taps
    fun disableClickTemporarily() {
        isClickable = false
        // The restore runs on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            isClickable = true
        }, 1000)
    }

    override fun performClick(): Boolean {
        // A false isClickable means a block is still active, so the click is ignored and false is
        // returned.
        if (isClickable) {
            disableClickTemporarily()
            return super.performClick()
        }
        return false
    }
}
