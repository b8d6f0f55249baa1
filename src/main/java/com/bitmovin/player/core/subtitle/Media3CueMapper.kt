/*
 * Maps a media3 cue back into a player API cue stamped with the current playback time, filling
 * unset line and position values with defaults. The mapper keeps both the plain and HTML forms of
 * the text. fromMedia3Cue delegates straight to createCue, which uses the bitmap check and HTML
 * helpers below.
 */
package com.bitmovin.player.core.subtitle

import android.text.SpannableString
import androidx.core.text.HtmlCompat
import com.bitmovin.player.api.media.subtitle.Cue
import androidx.media3.common.text.Cue as MediaSourceCue

internal object Media3CueMapper {
    fun fromMedia3Cue(cue: MediaSourceCue, currentTime: Double) = createCue(cue, currentTime)

    private fun createCue(cue: MediaSourceCue, currentTime: Double): Cue {
        var line: Float = cue.line
        var lineType = Cue.LineType.fromValue(cue.lineType)
        var lineAnchor = Cue.AnchorType.fromValue(cue.lineAnchor)
        var position: Float = cue.position
        var positionAnchor = Cue.AnchorType.fromValue(cue.positionAnchor)

        // An unset line becomes the fraction value 0.85 with the default line anchor from
        // CueHandler.
        if (line == MediaSourceCue.DIMEN_UNSET) {
            lineAnchor = CueHandler.DEFAULT_CUE_LINE_ANCHOR
            lineType = Cue.LineType.LineTypeFraction
            line = 0.85f
        }

        // An unset position becomes 0.5 with the default position anchor from CueHandler.
        if (position == MediaSourceCue.DIMEN_UNSET) {
            positionAnchor = CueHandler.DEFAULT_CUE_POSITION_ANCHOR
            position = 0.5f
        }

        // A bitmap cue with no size gets 1.0, while a text cue keeps DIMEN_UNSET as its size.
        val size = if (hasBitmap(cue) && cue.size == MediaSourceCue.DIMEN_UNSET) {
            1.0f
        } else {
            cue.size
        }

        val text = cue.text?.toString()
        val htmlText = cue.text?.let { toHtml(it) }
        val verticalType = Cue.VerticalType.fromValue(cue.verticalType)

        return Cue(
            currentTime,
            0.0,
            text,
            cue.text,
            htmlText,
            cue.bitmap,
            cue.textAlignment,
            line,
            lineType,
            lineAnchor,
            position,
            positionAnchor,
            size,
            cue.bitmapHeight,
            cue.windowColorSet,
            cue.windowColor,
            verticalType,
        )
    }

    private fun hasBitmap(cue: MediaSourceCue): Boolean = cue.bitmap != null

    private fun toHtml(sequence: CharSequence): String {
        val spannedText = SpannableString(sequence)
        // With this flag, each line separated by a newline becomes its own paragraph in the HTML,
        // rather than consecutive lines being grouped.
        return HtmlCompat.toHtml(spannedText, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
    }
}
