package browser

import androidx.compose.ui.geometry.Offset

/**
 * The running totals of one transform gesture (see detectMultiplePointerTransformGestures): zoom,
 * rotation and pan gathered until they pass [touchSlop], then whether the gesture is locked and
 * whether it is locked to pan and zoom (no rotation).
 */
class WindowSnapshot(
    val touchSlop: Float,
    val panEnabled: Boolean,
    var panZoomLocked: Boolean,
) {
    var zoom = 1f
    var rotation = 0f
    var pan = Offset.Zero
    var gestureLocked = false
}
