/*
 * Changes a view's visibility through View.post, so the change runs later on the view's queue, and
 * posts nothing when the view already has the target visibility.
 */
package com.bitmovin.player.ui.web.bridge

import android.view.View

internal object ViewVisibility {
    fun setInvisible(view: View) = view.postInvisible()
    fun setVisible(view: View) = view.postVisible()
}

private fun View.postInvisible() {
    // The check uses visibility at call time, so a show posted earlier but not yet applied does
    // not block this hide.
    if (visibility == View.INVISIBLE) return
    post { makeInvisible() }
}

private fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

private fun View.postVisible() {
    if (visibility == View.VISIBLE) return
    post { makeVisible() }
}

private fun View.makeVisible() {
    visibility = View.VISIBLE
}
