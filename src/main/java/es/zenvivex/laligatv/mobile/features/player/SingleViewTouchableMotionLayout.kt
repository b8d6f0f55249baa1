/*
 * A MotionLayout that handles only gestures beginning inside the top_image_container view, and
 * turns a short tap on that view in the end (minimized) state into a transition back to start.
 * dispatchTouchEvent runs first: it records the state at each DOWN and where a tap on the
 * minimized view began. onTouchEvent then relies on touchInside, which a hit test sets and which
 * UP, CANCEL or a completed transition clears. setTransitionListener adds a listener instead of
 * replacing one, and after every completed transition each registered StateListener receives
 * currentState.
 */
package es.zenvivex.laligatv.mobile.features.player

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import es.zenvivex.laligatv.R
import app.player.StateListener
import collections.CollectionUtils
import kotlin.math.abs

class SingleViewTouchableMotionLayout(
    context: Context,
    attrs: AttributeSet?,
) : MotionLayout(context, attrs) {
    /**
     * A set, so adding the same listener twice still gives one notification per completed
     * transition.
     */
    private val callbacks = mutableSetOf<StateListener>()
    /**
     * Resolved lazily, so the lookup runs on first touch rather than during construction.
     */
    private val viewToDetectTouchLazy = lazy { findTopImageContainer() }
    private val viewToDetectTouch: View get() = viewToDetectTouchLazy.value as View
    /**
     * Reused for every hit test, so no Rect is allocated per event.
     */
    private val hitRect = Rect()
    /**
     * Once true, it stays true until UP, CANCEL or a completed transition, so a drag that leaves
     * the view keeps going to MotionLayout.
     */
    private var touchInside: Boolean = false
    val closed get() = currentState in arrayOf(R.id.close_down, R.id.close_left, R.id.close_right)
    /**
     * True only when progress is exactly 0, whatever the current state id is.
     */
    val maximized get() = progress == 0f
    val minimized get() = currentState == R.id.end
    /**
     * Set only by a DOWN inside the watched view while in the end state, and kept until the next
     * such DOWN.
     */
    private var startX: Float? = null
    private var startY: Float? = null
    /** The state the current gesture began in. */
    private var downState = 0

    private val transitionListeners: MutableList<TransitionListener> = mutableListOf()

    override fun setTransitionListener(listener: TransitionListener?) {
        // Add rather than replace, so the listener installed in init is kept
        addTransitionListener(listener)
    }

    private fun findTopImageContainer(): View? {
        return findViewById<View>(R.id.top_image_container)
    }

    /**
     * super still runs in the first branch, so MotionLayout's handling of the event happens even
     * though its result is dropped.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        if (currentState == R.id.start && progress == 0f) {
            super.onInterceptTouchEvent(event)
            // Never intercept while fully expanded at the start state
            false
        } else {
            super.onInterceptTouchEvent(event)
        }

    /**
     * For example, with a hit rect of (0,0,300,200), a DOWN at (50,40) sets touchInside, and a
     * MOVE to (50,500) still goes to super; a DOWN at (50,500) is refused with false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean =
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchInside = false
                super.onTouchEvent(event)
            }

            else -> {
                if (!touchInside) {
                    // Only handle gestures that start inside the watched view
                    viewToDetectTouch.getHitRect(hitRect)
                    touchInside = hitRect.contains(event.x.toInt(), event.y.toInt())
                }
                if (touchInside) {
                    // A drag that began away from the mini-player stops on it, rather than run on into closing it.
                    if (downState != R.id.end && currentState == R.id.end) true else super.onTouchEvent(event)
                } else {
                    false
                }
            }
        }

    /**
     * The inequalities are strict, so an event exactly on an edge counts as outside.
     */
    fun isEventInside(v: View, ev: MotionEvent) =
        ev.x > v.left && ev.x < v.right && ev.y > v.top && ev.y < v.bottom

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Recorded before any handling, so later checks know where the gesture began even if the
        // state changes mid-drag.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downState = currentState
        // Only interesting to do anything in the minimized state
        if (currentState == R.id.end) {
            viewToDetectTouch.let { v ->
                if (isEventInside(v, ev)) {
                    // ev.action is compared directly, which equals the masked action for a single
                    // pointer.
                    when (ev.action) {
                        MotionEvent.ACTION_DOWN -> {
                            startX = ev.x
                            startY = ev.y
                        }

                        MotionEvent.ACTION_UP -> {
                            val endX = ev.x
                            val endY = ev.y
                            // If no DOWN was recorded, start is null and the tap test fails; a gesture that began
                            // away from the mini-player (a drag down ending on it) is no tap either.
                            if (downState == R.id.end && isTapGesture(startX, endX, startY, endY)) {
                                // Returning true consumes the UP, so super and the children never
                                // see it.
                                if (collapseIfMinimized()) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns whether a transition was started. Selecting transition_swipe first makes
     * transitionToStart run along that transition.
     */
    fun collapseIfMinimized(): Boolean {
        if (minimized) {
            // Do what the swipe collapse does
            setTransition(R.id.transition_swipe)
            transitionToStart()
            return true
        }
        return false
    }

    fun isTapGesture(
        startX: Float?,
        endX: Float,
        startY: Float?,
        endY: Float,
    ): Boolean {
        // Example: a start of (100,100) and an end of (250,120) give deltas of 150 and 20, which
        // is a tap; an end of (350,100) gives 250, which is not.
        val threshold = 200
        startX?.let {
            startY?.let {
                val deltaX = abs(startX - endX)
                val deltaY = abs(startY - endY)
                return !(deltaX > threshold) && !(deltaY > threshold)
            }
        }
        // Reached when either start coordinate is null.
        return false
    }

    fun addCallback(callback: StateListener) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: StateListener) {
        callbacks.remove(callback)
    }

    /**
     * Installed in init. Clearing touchInside here makes the next gesture run the hit test again.
     */
    private val transitionListener = object : TransitionListener {
        override fun onTransitionStarted(
            p0: MotionLayout?,
            p1: Int,
            p2: Int,
        ) = Unit

        override fun onTransitionChange(
            p0: MotionLayout?,
            p1: Int,
            p2: Int,
            p3: Float,
        ) = Unit

        override fun onTransitionCompleted(
            motionLayout: MotionLayout?,
            currentId: Int,
        ) {
            touchInside = false
            // Sends the layout's currentState and ignores the currentId argument.
            callbacks.forEach { it.onStateChanged(currentState) }
        }

        override fun onTransitionTrigger(
            p0: MotionLayout?,
            p1: Int,
            p2: Boolean,
            p3: Float,
        ) = Unit
    }

    init {
        // The dispatching listener is set on super so setTransitionListener can't replace it
        addTransitionListener(transitionListener)
        super.setTransitionListener(object : TransitionListener {
            override fun onTransitionStarted(
                p0: MotionLayout?,
                p1: Int,
                p2: Int,
            ) = Unit

            // Only change and completion are passed on to transitionListeners; start and trigger
            // callbacks do nothing.
            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float,
            ) {
                CollectionUtils.toList(transitionListeners).forEach {
                    it.onTransitionChange(motionLayout, startId, endId, progress)
                }
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                CollectionUtils.toList(transitionListeners).forEach {
                    it.onTransitionCompleted(motionLayout, currentId)
                }
            }

            override fun onTransitionTrigger(
                p0: MotionLayout?,
                p1: Int,
                p2: Boolean,
                p3: Float,
            ) = Unit
        })
    }
}
