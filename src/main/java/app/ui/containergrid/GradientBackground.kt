/*
 * Fills all the space its parent offers with a top-to-bottom gradient between two color resources.
 */
package app.ui.containergrid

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
fun GradientBackground(
  @ColorRes startColor: Int,
  @ColorRes endColor: Int,
) {
  // verticalGradient puts startColor at the top and endColor at the bottom, and colorResource
  // resolves both resource IDs during composition.
  Box(
    modifier = Modifier
      .fillMaxHeight()
      .fillMaxWidth()
      .fillMaxSize()
      .background(
        Brush.verticalGradient(
          listOf(colorResource(startColor), colorResource(id = endColor))
        )
      )

  )
}
