/*
 * Draws one clickable grid tile: a remote image stretched to the tile, an optional gradient layer
 * over it, and a title placed where the given PositionLabelBO says, or left blank when that label
 * is NONE.
 */
package app.ui.containergrid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.enums.PositionLabelBO

import app.ui2.toAlignment
import app.ui2.toTextAlign

object LabelledTileView {

    @Composable
    fun LabelledTile(
        image: String,
        title: String,
        positionLabel: PositionLabelBO,
        showGradient: Boolean,
        itemClick: () -> Unit
    ) {
        // Padding comes before the size, so the 163 by 100 dp image area sits inside an 8 dp
        // margin, giving 179 by 116 dp in all; clickable comes first, so taps on that margin also
        // call itemClick.
        Box(
            modifier = Modifier
                .clickable(onClick = { itemClick() })
                .padding(8.dp)
                .width(163.dp)
                .height(100.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                model = image,
                contentDescription = "Image to show",
                contentScale = ContentScale.FillBounds
            )

            // Children of a Box are drawn in order, so the gradient lies over the image and under
            // the title.
            if (showGradient)
                GradientBackground(R.color.transparent, R.color.background_default_10)

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = 16.dp,
                        top = 24.dp,
                        end = 16.dp,
                        bottom = 24.dp
                    ),
                contentAlignment = positionLabel.toAlignment()
            ) {

                // With NONE the Text is still laid out but shows an empty string, so the tile
                // keeps its padded label area with nothing visible in it.
                Text(
                    text = if (positionLabel == PositionLabelBO.NONE) "" else title,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    textAlign = positionLabel.toTextAlign(),
                    maxLines = 2
                )
            }
        }
    }
}
