/*
 * Converts a player API cue into an androidx.media3 cue by copying alignment, position, line, size
 * and bitmap height through the media3 builder, and adds the image, text and window color only
 * when they are present.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.Cue

internal fun Cue.toMedia3Cue(): androidx.media3.common.text.Cue {
    val cue = this
    return androidx.media3.common.text.Cue.Builder()
        .setTextAlignment(cue.textAlignment)
        .setPosition(cue.fractionalPosition)
        .setPositionAnchor(cue.positionAnchor.value)
        .setLine(cue.line, cue.lineType.value)
        .setLineAnchor(cue.lineAnchor.value)
        .setSize(cue.size)
        .setBitmapHeight(cue.bitmapHeight)
        .apply {
            cue.image?.let { setBitmap(it) }
            (cue.styledText ?: cue.text)?.let { setText(it) }
            if (cue.isWindowColorSet) setWindowColor(cue.windowColor)
        }.build()
}
