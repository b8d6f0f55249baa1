/*
 * Helpers for click handling without visual indication, for conditional modifiers, and for
 * detecting multi-pointer transform gestures. The detector runs one loop per gesture. Each pointer
 * event becomes a PipHandler diff, and diffs are summed into a fresh WindowSnapshot until pan,
 * zoom or rotation motion passes touch slop and locks the gesture. After the lock, each
 * non-identity diff goes straight to onGesture and moved pointers are consumed.
 */
package com.salesforce.android.smi.ui.internal.common.domain.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChanged
import browser.PipHandler
import browser.WindowSnapshot
import app.dimens.AppDimens
import kotlin.math.PI
import kotlin.math.abs

/**
 * This function is a wrapper over `Modifier.clickable` that removes interaction provided by
 * material components.
 */
fun Modifier.subtleClickable(
    onClick: () -> Unit
): Modifier = composed {
    // Remembered so the same interaction source survives recomposition; paired with a null
    // indication, presses show no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}

/**
 * Applies [visible] to this modifier if [condition] is met, otherwise a fixed height.
 */
fun Modifier.modifyIf(
    condition: () -> Boolean,
    visible: Modifier.() -> Modifier
): Modifier = this.then(
    if (condition()) {
        // The block runs on a fresh Modifier, not on this chain, and its result is appended with
        // then.
        visible(Modifier)
    } else {
        // When the condition is false, the element still gets the thin border height rather than
        // being left unmodified.
        Modifier.height(AppDimens.BorderDimens.borderThin)
    }
)

/**
 * Applies the modifier if the condition is met
 */
fun Modifier.visible(
    isVisible: Boolean,
    visible: Modifier.() -> Modifier
): Modifier = modifyIf(
    condition = { isVisible },
    visible = visible
)

/**
 * Does nothing until the gesture is locked. It then forwards the latest diff, with rotation forced
 * to 0 while panZoomLocked holds, and skips the callback when the diff changes nothing.
 */
private fun dispatchTransformChange(state: WindowSnapshot, event: PointerEvent, transformDiff: PipHandler, onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit) {

    if (!state.gestureLocked) return

    // Uses previous pointer positions, so the centroid matches the point the diff was measured
    // from.
    val centroid = event.calculateCentroid(useCurrent = false)
    val effectiveRotation = if (state.panZoomLocked) 0f else transformDiff.rotation
    if (effectiveRotation != 0f || transformDiff.zoom != 1f || transformDiff.pan != Offset.Zero) {
        onGesture(centroid, transformDiff.pan, transformDiff.zoom, effectiveRotation)
    }
    // Runs even when the callback was skipped, so once locked every moved pointer is consumed.
    consumePositionChanges(state, event)
}

/**
 * Turns accumulated zoom and rotation into distances at the centroid size so all three can be
 * compared with touch slop. For example, zoom 1.1 at size 100 gives 10, and rotation 5 degrees
 * gives 5*π*100/180 ≈ 8.7.
 */
private fun updateGestureLock(event: PointerEvent, state: WindowSnapshot) {
    val centroidSize = event.calculateCentroidSize(useCurrent = false)
    val zoomMotion = abs(1 - state.zoom) * centroidSize
    val rotationMotion = abs(
        state.rotation * PI.toFloat() *
            centroidSize / 180f
    )
    val panMotion = state.pan.getDistance()

    if (zoomMotion > state.touchSlop ||
        rotationMotion > state.touchSlop ||
        panMotion > state.touchSlop
    ) {
        // Nothing clears the lock within this gesture, so applyTransformDiff stops accumulating
        // from here on.
        state.gestureLocked = true
        // Rotation is locked if the tranformation is a not (Zoom and Pan)
        state.panZoomLocked = state.panZoomLocked && rotationMotion < state.touchSlop
    }
}

/**
 * Handles the transformation gestures - Zoom, Rotation, Pan - and calls [onGesture] with the
 * centroid, pan, zoom and rotation of each change once the touch slop has been passed.
 *
 * @param filter an optional filter that allows the caller to ignore certain gestures as needed
 */
internal suspend fun PointerInputScope.detectMultiplePointerTransformGestures(
    panZoomLock: Boolean = false,
    filter: (event: PointerEvent) -> Boolean = { true },
    panEnabled: Boolean = true,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit
) {
    awaitEachGesture {
        // A new snapshot per gesture, so locks and sums never carry over between gestures.
        val state = WindowSnapshot(
            touchSlop = viewConfiguration.touchSlop,
            panEnabled = panEnabled,
            panZoomLocked = panZoomLock
        )
        // requireUnconsumed = false lets the gesture start even if another handler already
        // consumed the down event.
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            // Any consumed change or a rejected filter ends this gesture at once without a
            // callback.
            val canceled = event.changes.any { it.isConsumed } || !filter(event)
            if (!canceled) {
                val transformDiff = PipHandler(event)
                // Must come before dispatch, because a lock set here lets this same event be
                // dispatched.
                applyTransformDiff(state, event, transformDiff)
                dispatchTransformChange(state, event, transformDiff, onGesture)
            } else {
                break
            }
        } while (event.changes.any { it.pressed })
    }
}

private fun applyTransformDiff(
    state: WindowSnapshot,
    event: PointerEvent,
    transformDiff: PipHandler
) {
    // Sums diffs only while unlocked; after the lock the totals stay frozen and diffs are
    // forwarded one by one.
    if (!state.gestureLocked) {
        state.zoom *= transformDiff.zoom
        state.rotation += transformDiff.rotation
        state.pan += transformDiff.pan

        updateGestureLock(event, state)
    }
}

private fun consumePositionChanges(state: WindowSnapshot, event: PointerEvent) {
    // Only moved pointers are consumed; pure press or release changes stay unconsumed.
    event.changes.forEach { if (it.positionChanged()) it.consume() }
}
