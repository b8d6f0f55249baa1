/*
 * Two composables for page containers. The first draws a 250dp header by stacking three layers: a
 * remote image, a vertical gradient over it, and a title. The second only forwards a container,
 * with two of its own fields, to TwoColumnLazyColumn.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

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

@Composable
fun ImageHeaderWithText(
    image: String,
    title: String
) {
    // Box draws its children in declaration order, so the image is at the bottom, the gradient is
    // above it, and the title is on top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(250.dp)
            .wrapContentSize(Alignment.Center)
            .clickable { },
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the image to the full width and 250dp height without keeping its
        // aspect ratio, so the header never shows gaps.
        AsyncImage(
            model = image,
            contentDescription = "Image to show",
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp),
            contentScale = ContentScale.FillBounds
        )

        // matchParentSize makes the gradient match the Box size set by its other children without
        // changing that size. The gradient runs from transparent at the top to
        // background_default_10 at the bottom.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            colorResource(id = R.color.transparent),
                            colorResource(id = R.color.background_default_10),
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
            // The Column is top-arranged, so the title sits at the header's top edge, and this
            // full-width Box centres it horizontally.
            Box (
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ){
                // Titles longer than two lines are cut off.
                Text(
                    text = title,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                )
            }
        }
    }
}

/**
 * itemClick is passed to TwoColumnLazyColumn unchanged.
 */
@Composable
fun ImageWithLazy(containerBO: ContainerBO,itemClick: (ContainerBO) -> Unit){
    // The overlay flag and the label position come from the same container whose items are listed.
    TwoColumnLazyColumn(containerBO,containerBO.overlay,containerBO.labelPostion,itemClick)
}
