package browser

import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.input.pointer.PointerEvent

/** The zoom, rotation (degrees) and pan one pointer event adds to a transform gesture. */
class PipHandler(event: PointerEvent) {
    val zoom = event.calculateZoom()
    val rotation = event.calculateRotation()
    val pan = event.calculatePan()
}
