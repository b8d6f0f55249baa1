/*
 * Draws the button's one-line, centered, bold 14 sp label in the brand color.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import es.zenvivex.laligatv.R

class ButtonLabel(private val text: String) {
    @Composable
    fun Content(scope: AnimatedVisibilityScope) {
        // Width 200.dp matches the widened button in ExpandableImageButton. The 50.dp end padding
        // keeps the centered text clear of the icon drawn over the right end. Longer text is cut
        // to one line.
        Text(
            text = text,
            modifier = Modifier
                .width(200.dp)
                .padding(start = 4.dp, top = 4.dp, end = 50.dp, bottom = 4.dp),
            style = TextStyle(
                color = colorResource(R.color.brand_primary_60_base),
                fontSize = 14.sp,
                fontWeight = FontWeight(700),
                lineHeight = 14.sp
            ),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
