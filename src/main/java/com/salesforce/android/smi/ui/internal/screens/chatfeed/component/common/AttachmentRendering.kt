/*
 * Renders a chat attachment image with Coil's AsyncImage and the shared ImageLoaderSingleton
 * loader, in two overloads. The static overload builds a crossfading ImageRequest from a non-null
 * model and tints what is drawn until the first successful load. The gesture overload hands off to
 * the static one when no gesture is enabled. Otherwise it keeps zoom, rotation, pan and measured
 * size in remembered state. Pinch gestures and double clicks update that state, a graphics layer
 * draws it, and onTransform receives each change.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImage
import com.salesforce.android.smi.ui.internal.common.domain.extensions.detectMultiplePointerTransformGestures
import coil.request.ImageRequest
import com.salesforce.android.smi.ui.internal.common.domain.imageLoader.ImageLoaderSingleton
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

/**
 * Simple static image rendering.
 *
 * @param modifier A [Modifier]
 * @param model A model, typically a [Uri] or [String]
 * @param contentScale An optional [ContentScale] default is [ContentScale.FillWidth]
 * @param placeholder An optional [Painter] shown while the image is loading
 * @param error An optional [Painter] shown when the model is invalid or rendering fails, defaults to [placeholder]
 * @param contentDescription A contentDescription
 */
@Composable
fun AttachmentRendering(
    modifier: Modifier = Modifier,
    model: Any?,
    contentScale: ContentScale = ContentScale.FillWidth,
    placeholder: Painter? = MaterialTheme.icons.placeholderImage,
    error: Painter? = placeholder,
    contentDescription: String? = null
) {
    // Set to true only in onSuccess, so the tint below stays on for the placeholder and for the
    // error painter after a failed load.
    var loaded by remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // A null model gives AsyncImage a null request instead of a built one.
    val imageRequest = model?.let {
        ImageRequest.Builder(context)
            .data(it)
            .crossfade(true)
            .build()
    }
    // The tint uses the branding icon colour, so the placeholder icon matches the theme; it is
    // dropped once a real image has loaded.
    val loadingStrokeColor = if ((loaded).not()) {
        ColorFilter.tint(MaterialTheme.branding.common.iconForeground)
    } else {
        null
    }

    AsyncImage(
        model = imageRequest,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        imageLoader = ImageLoaderSingleton.getInstance(context),
        onSuccess = {
            loaded = true
        },
        contentScale = contentScale,
        colorFilter = loadingStrokeColor,
    )
}

/**
 * Zoom and pan to zoom the image. Optionally defines what gestures to act on.
 *
 * @param modifier Modifier
 * @param model Model
 * @param contentDescription Content Description
 * @param enableZoom Enable the ability to zoom
 * @param enablePan Enable the ability to pan
 * @param enableRotate Enable the ability to rotate
 * @param onClick Single click listener
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun AttachmentRendering(
    modifier: Modifier = Modifier,
    model: Any?,
    contentScale: ContentScale = ContentScale.Fit,
    placeholder: Painter? = MaterialTheme.icons.placeholderImage,
    error: Painter? = placeholder,
    contentDescription: String? = null,
    enableZoom: Boolean,
    enablePan: Boolean,
    enableRotate: Boolean,
    size: IntSize,
    onTransform: ((zoom: Float, pan: Offset, rotation: Float) -> Unit)? = null,
    onClick: () -> Unit = {},
    maxScale: Float = 4f,
) {
    // Remembered so combinedClickable keeps one source across recompositions; with indication set
    // to null, clicks show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Used only by the gesture branch; the static overload keeps its own loaded flag.
    var loaded by remember { mutableStateOf(false) }

    // With no gesture enabled, the static renderer is used. placeholder and error are both
    // forwarded to it.
    if ((enableZoom || enablePan || enableRotate).not()) {
        AttachmentRendering(
            modifier = modifier,
            model = model,
            contentScale = contentScale,
            placeholder = placeholder,
            error = error,
            contentDescription = contentDescription
        )
    } else {
        val context = LocalContext.current
        // image original dimensions
        val imageWidth = size.width
        // The caller-supplied size, which applyPan compares against the measured imageSize to
        // bound panning.
        val imageHeight = size.height

        // Starts at the identity transform: scale 1, no rotation, no offset.
        var zoomScale: Float by remember { mutableFloatStateOf(1f) }
        var rotation: Float by remember { mutableFloatStateOf(0f) }
        var pan: Offset by remember { mutableStateOf(Offset.Zero) }
        var imageSize by remember { mutableStateOf(IntSize.Zero) }

        // Keyed on all three values, so onTransform runs once on first composition with (1f,
        // Offset.Zero, 0f) and again after every change.
        LaunchedEffect(zoomScale, rotation, pan) {
            onTransform?.invoke(zoomScale, pan, rotation)
        }

        // Multiplies the gesture's factor into the current scale and clamps it to [1, maxScale];
        // e.g. 3f times a pinch of 1.5 gives 4.5, which clamps to 4f, and no pinch can shrink the
        // image below its original size.
        fun applyZoom(zoom: Float) {
            zoomScale = if (enableZoom) {
                (zoomScale * zoom).coerceIn(1f, maxScale)
            } else {
                zoomScale
            }
        }

        // Rotation accumulates in degrees without wrapping, so several turns give values beyond
        // 360.
        fun applyRotation(rot: Float) {
            val degree = if (enableRotate) {
                rotation + rot
            } else {
                rotation
            }
            rotation = degree
        }

        // The drag delta is scaled by zoom, and the bounds grow with zoom. With size 1000x800 and
        // a measured 1000x600 at zoom 2, extraWidth is 0, so x lies in [-500, 500].
        // extraSpaceHeight is 100, so maxY is (600-100)*1/2 = 250. At zoom 1 both bounds are 0,
        // which pins pan to zero. The coerceAtLeast/coerceAtMost calls keep min <= max, as
        // coerceIn requires.
        fun applyPan(newPan: Offset) {
            if (enablePan) {
                val translatedPan = pan + newPan.times(zoomScale)
                val extraWidth = (imageWidth - imageSize.width) / 2f
                val maxDisplayableXOffset: Float = ((imageSize.width - extraWidth) * (zoomScale - 1) / 2)
                val extraSpaceHeight = (imageHeight - imageSize.height) / 2f
                val maxDisplayableYOffset: Float = ((imageSize.height - extraSpaceHeight) * (zoomScale - 1) / 2)
                val maxX: Float = maxDisplayableXOffset.coerceAtLeast(0f)
                val minX: Float = (-maxDisplayableXOffset).coerceAtMost(0f)
                val maxY: Float = maxDisplayableYOffset.coerceAtLeast(0f)
                val minY: Float = (-maxDisplayableYOffset).coerceAtMost(0f)

                // clamp the pan offsets within the displayable range
                pan = Offset(
                    x = translatedPan.x.coerceIn(minX, maxX),
                    y = translatedPan.y.coerceIn(minY, maxY),
                )
            }
        }

        // Shares the same loader instance as the static overload.
        val imageLoader = ImageLoaderSingleton.getInstance(context)
        AsyncImage(
            modifier = modifier
                .fillMaxSize()
                .clipToBounds()
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onDoubleClick = {
                        if (zoomScale > 1) {
                            // reset if user has zoomed in
                            rotation = 0f
                            // Resetting all three values returns the graphics layer to the
                            // identity transform.
                            pan = Offset.Zero
                            zoomScale = 1f
                        } else {
                            // From an unzoomed state this doubles the scale to 2f, or to maxScale
                            // if that is smaller.
                            zoomScale = (zoomScale * 2).coerceIn(1.0f, maxScale)
                        }
                    },
                    onClick = onClick,
                )
                .graphicsLayer(
                    scaleX = zoomScale,
                    scaleY = zoomScale,
                    translationX = pan.x,
                    translationY = pan.y,
                    rotationZ = rotation
                )
                .pointerInput(Unit) {
                    // The filter lets single-finger touches at scale 1 go unhandled, so a
                    // one-finger drag on an unzoomed image is not treated as a pan. Once zoomed
                    // in, one-finger moves pan too.
                    detectMultiplePointerTransformGestures(
                        filter = {
                            // Start tracking zoom gestures when two points of contact or if we've already started
                            zoomScale > 1 || it.changes.size == 2
                        },
                        panZoomLock = true
                    ) { _, panChange, zoomChange, rotationChange ->
                        applyZoom(zoomChange)
                        // Zoom is applied before pan, so applyPan scales the delta and computes
                        // its bounds with the updated zoomScale.
                        applyRotation(rotationChange)
                        applyPan(panChange)
                    }
                }
                .onSizeChanged {
                    // onSizeChanged reports the laid-out size, which graphicsLayer scaling does
                    // not change, so imageSize stays the unzoomed size used by the pan bounds.
                    imageSize = it
                },
            model = model?.let {
                // The request is built the same way as in the static overload: crossfade on, and
                // no request when model is null.
                ImageRequest.Builder(context)
                    .data(it)
                    .crossfade(true)
                    .build()
            },
            placeholder = placeholder,
            error = error,
            imageLoader = imageLoader,
            onSuccess = {
                loaded = true
            },
            contentScale = contentScale,
            contentDescription = contentDescription,
            colorFilter = if (!loaded) {
                // Same tint rule as the static overload: tinted until onSuccess flips loaded.
                ColorFilter.tint(MaterialTheme.branding.common.iconForeground)
            } else {
                null
            },
        )
    }
}
