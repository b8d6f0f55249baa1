/*
 * Draws a box that fills its parent with a top-to-bottom gradient made from two color resources.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource

@Composable
fun OverlayItem(@ColorRes topColorId: Int, @ColorRes bottomColorId: Int) {
        // The brush takes the two resolved colors in list order, so topColorId sits at the top
        // edge and bottomColorId at the bottom, spread over all the space the parent gives the
        // box.
        Box(modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .fillMaxSize()
                .background(
                        Brush.verticalGradient(
                                listOf(
                                        colorResource(topColorId),
                                        colorResource(bottomColorId)
                                )
                        )
                )
        )
}
