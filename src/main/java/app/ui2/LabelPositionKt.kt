/*
 * Converts a label position enum into Compose alignments. The vertical part of the position picks
 * the box alignment, and the horizontal part picks the text alignment. NONE is treated as the
 * center in both.
 */
package app.ui2

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import es.zenvivex.laligatvott.domain.enums.PositionLabelBO

/**
 * Horizontal placement is dropped here. TOP_LEFT and TOP_RIGHT both give TopCenter, and left or
 * right comes only from toTextAlign.
 */
internal fun PositionLabelBO.toAlignment(): Alignment =
    when (this) {
        PositionLabelBO.TOP_LEFT,
        PositionLabelBO.TOP_CENTER,
        PositionLabelBO.TOP_RIGHT -> Alignment.TopCenter

        // NONE falls in with the middle row.
        PositionLabelBO.MIDDLE_LEFT,
        PositionLabelBO.NONE,
        PositionLabelBO.MIDDLE_CENTER,
        PositionLabelBO.MIDDLE_RIGHT -> Alignment.Center

        PositionLabelBO.BOTTOM_LEFT,
        PositionLabelBO.BOTTOM_CENTER,
        PositionLabelBO.BOTTOM_RIGHT -> Alignment.BottomCenter
    }

/**
 * Vertical placement is dropped here. For example, BOTTOM_RIGHT gives TextAlign.Right and NONE
 * gives Center.
 */
internal fun PositionLabelBO.toTextAlign(): TextAlign =
    when (this) {
        PositionLabelBO.TOP_LEFT,
        PositionLabelBO.MIDDLE_LEFT,
        PositionLabelBO.BOTTOM_LEFT -> TextAlign.Left
        PositionLabelBO.TOP_CENTER,
        PositionLabelBO.MIDDLE_CENTER,
        PositionLabelBO.NONE,
        PositionLabelBO.BOTTOM_CENTER -> TextAlign.Center
        PositionLabelBO.TOP_RIGHT,
        PositionLabelBO.MIDDLE_RIGHT,
        PositionLabelBO.BOTTOM_RIGHT -> TextAlign.Right
    }
