/*
 * Animates a ProgressBar from 0 to 100 over timeCount seconds and calls onAnimationEnd once the
 * run finishes naturally. start clears old listeners, adds a fresh end listener, sets the duration
 * and posts the start to the main looper. cancel posts the cancel in the same way, so both methods
 * may be called from any thread. The end listener checks that animatedFraction equals 1, so a
 * cancelled run does not fire the callback.
 */
package app.player

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar

class ProgressTimer(timeCount: Int, progressBar: ProgressBar, val onAnimationEnd: () -> Unit) {
    /**
     * For example, timeCount 5 gives 5000 ms.
     */
    private val duration: Long = timeCount * 1000L
    val animator: ObjectAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100)

    private fun addEndListener() {
        this.animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (this@ProgressTimer.animator.animatedFraction == 1f) {
                    this@ProgressTimer.onAnimationEnd()
                    // Removed after firing so that a later end event cannot call onAnimationEnd
                    // again.
                    this@ProgressTimer.animator.removeAllListeners()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    fun start() {
        animator.repeatCount = 0
        animator.removeAllListeners()
        addEndListener()
        animator.duration = duration
        Handler(Looper.getMainLooper()).post(this::startAnimator)
    }

    private fun startAnimator() {
        animator.start()
    }

    fun cancel() {
        Handler(Looper.getMainLooper()).post(this::cancelAnimator)
    }

    private fun cancelAnimator() {
        animator.cancel()
    }
}
