/*
 * Draws a Material 3 elevated button whose label is title-small text at normal weight. The
 * caller's container and content colors become the button colors. The extra padding goes around
 * the text, inside the button's own default content padding.
 */
package com.salesforce.android.smi.ui.internal.common.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight

import app.dimens.AppDimens

/**
 * Action button component with customizable appearance and behavior.
 */
@Composable
internal fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    containerColor: Color,
    contentColor: Color,
    shape: Shape = RoundedCornerShape(AppDimens.MarginDimens.marginS),
    border: BorderStroke? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(AppDimens.SpacingDimens.spacingXs),
) {
    // Only the enabled colors are set here, so a disabled button uses the Material default
    // disabled colors.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = contentColor,
    )

    // The modifier, shape, border and enabled flag are passed through unchanged. A null border
    // draws no outline.
    ElevatedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        border = border,
    ) {
        // contentPadding wraps only the label, so it adds to the button's inner padding and makes
        // the button larger.
        Text(
            text = text,
            modifier = Modifier.padding(contentPadding),
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Normal),
        )
    }
}
