/*
 * Shows an attachment in a centered box that fills its available space, rendering it at the box's
 * maximum constraints with zoom and pan on and rotation off. One overload takes a File and one
 * takes any model; both forward only the zoom value from transform events to onZoomChanged and
 * pass clicks straight through.
 */
package com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.AttachmentRendering
import java.io.File

/**
 * Both overloads share this wrapper so they get the same layout; its BoxWithConstraintsScope
 * receiver lets the content read constraints.
 */
@Composable
private fun AttachmentPreviewContainer(
    modifier: Modifier = Modifier,
    content: @Composable BoxWithConstraintsScope.() -> Unit,
) {
    // fillMaxSize is chained after the caller's modifier, so it is applied on top of whatever the
    // caller passes.
    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

@Composable
internal fun AttachmentViewport(
    modifier: Modifier = Modifier,
    file: File,
    onZoomChanged: (Float) -> Unit,
    onClick: () -> Unit,
    contentDescription: String? = null,
) {
    AttachmentPreviewContainer(modifier = modifier) {
        // Render at the full size available to the container.
        val size = IntSize(constraints.maxWidth, constraints.maxHeight)
        AttachmentRendering(
            model = file,
            placeholder = null,
            contentDescription = contentDescription,
            enableZoom = true,
            enablePan = true,
            enableRotate = false,
            size = size,
            onTransform = { zoom, _, _ -> onZoomChanged(zoom) },
            onClick = onClick,
        )
    }
}

/**
 * Takes any model, including null, and passes it unchanged to AttachmentRendering as the model.
 */
@Composable
fun AttachmentViewport(
    modifier: Modifier = Modifier,
    attachment: Any?,
    onZoomChanged: (Float) -> Unit,
    onClick: () -> Unit,
    contentDescription: String? = null,
) {
    AttachmentPreviewContainer(modifier = modifier) {
        // Render at the full size available to the container.
        val size = IntSize(constraints.maxWidth, constraints.maxHeight)
        AttachmentRendering(
            model = attachment,
            placeholder = null,
            contentDescription = contentDescription,
            enableZoom = true,
            enablePan = true,
            enableRotate = false,
            size = size,
            onTransform = { zoom, _, _ -> onZoomChanged(zoom) },
            onClick = onClick,
        )
    }
}
