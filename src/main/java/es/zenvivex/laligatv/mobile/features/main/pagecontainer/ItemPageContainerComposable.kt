/*
 * Draws one clickable tile with a remote image stretched to fill it, an overlay only when
 * selected, and a title placed by the label position. Children of the outer Box stack in order, so
 * the overlay covers the image and the text sits above both.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.enums.PositionLabelBO
import app.ui2.toAlignment
import app.ui2.toTextAlign

@Composable
fun ItemContainerPage(
    image: String,
    title: String,
    positionLabel: PositionLabelBO,
    selected: Boolean,
    itemClick: () -> Unit
) {

    // clickable comes before padding, so the tap area includes the 8dp margin. The fixed 163x100dp
    // content plus 8dp on each side gives a 179x116dp touch target.
    Box(
        modifier = Modifier
            .clickable {
                itemClick()
            }
            .padding(8.dp)
            .width(163.dp)
            .height(100.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the image to the tile's size without keeping its aspect ratio.
        AsyncImage(
            model = image,
            contentDescription = "Image to show",
            contentScale = ContentScale.FillBounds
        )
        // The overlay is added after the image so it draws over it. When not selected, nothing is
        // added.
        if (selected) {
            OverlayItem(R.color.transparent, R.color.background_default_10)
        }
        // The inner Box fills the tile and insets 16dp horizontally and 24dp vertically. The text
        // is then aligned within that inset area by the label position.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
            contentAlignment = positionLabel.toAlignment()
        ) {
            // The title is hidden when no label position is set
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
