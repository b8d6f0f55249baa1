/*
 * Holds two tile composables: ImageWithTitle stacks a 250 dp tall full-width image, a vertical
 * gradient and a centered title, while ContainerTile unpacks a ContainerBO into the arguments
 * ContainerGrid takes. Layers inside each Box are drawn in the order written, so later ones cover
 * earlier ones.
 */
package app.ui.containergrid

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.ContainerBO

object TileComposables {

    @Composable
    fun ImageWithTitle(
        image: String,
        title: String
    ) {
        // The fixed 250 dp height matches the image below, so the image fills the box exactly.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
                .wrapContentSize(Alignment.Center)
                .clickable(onClick = { }),
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                model = image,
                contentDescription = "Image to show",
                modifier = Modifier
                    .height(250.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillBounds
            )
            // matchParentSize sizes this layer to the Box after the image has set its size, so the
            // gradient covers the image without changing the tile's bounds; it runs from
            // transparent at the top to background_default_10 at the bottom.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            colorResource(id = R.color.transparent),
                            colorResource(id = R.color.background_default_10)
                        )
                    )
                )
            )

            Column(
                modifier = Modifier
                    .matchParentSize()
                    .wrapContentSize(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The full-width Box with centered content puts the title in the horizontal middle
                // of the tile, at the top of the Column, capped at two lines.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                }
            }
        }
    }

    @Composable
    fun ContainerTile(
        containerBO: ContainerBO,
        itemClick: (ContainerBO) -> Unit
    ) {
        // The container's own overlay and labelPostion fields are passed as separate arguments,
        // alongside the container itself and the unchanged click callback.
        ContainerGrid(
            containerBO,
            containerBO.overlay,
            containerBO.labelPostion,
            itemClick
        )
    }

}
