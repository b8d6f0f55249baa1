/*
 * Fade and snackbar helpers for View built on ViewPropertyAnimator. fadeIn and fadeInWithEnd
 * animate alpha to 1 over 1500 ms and 300 ms. fadeOut animates alpha to 0 over 300 ms and then
 * sets the view to GONE. Each fade starts from the view's current alpha, so a fade-in only shows
 * if alpha was lowered beforehand.
 */
package app.util3

import android.animation.Animator
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.google.android.material.snackbar.Snackbar

fun View.fadeIn() {
    // Does not touch visibility, so this only has a visible effect on a view that is already
    // VISIBLE.
    animate()
        .alpha(1f)
        .setDuration(1500)
        .setInterpolator(AccelerateInterpolator())
        .start()
}

fun View.fadeInWithEnd(onEnd: (() -> Unit)? = null) {
    animate()
        .alpha(1f)
        .setDuration(300)
        .setInterpolator(AccelerateInterpolator())
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Visibility is made VISIBLE when the animation starts, so a hidden view can be
                // faded in without the caller showing it first.
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animator: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) = Unit
            override fun onAnimationRepeat(animator: Animator) = Unit

        })
        .start()
}

fun View.fadeOut(onEnd: (() -> Unit)? = null) {
    animate()
        .alpha(0f)
        .setDuration(300)
        .setInterpolator(AccelerateInterpolator())
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                // The view is hidden only once alpha has reached 0. The optional callback then
                // runs after hiding.
                visibility = View.GONE
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) = Unit
            override fun onAnimationRepeat(animator: Animator) = Unit
            override fun onAnimationStart(animator: Animator) = Unit
        })
        .start()
}

fun View.showSnackbar(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}
