package com.salesforce.android.smi.ui.internal.common.component

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import app.dimens.AppDimens

import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * A card that contains a column of menu items.
 *
 * @param modifier [Modifier] to be applied to the Menu.
 * @param enabled Controls whether the menu content can be scrolled.
 * @param colors [CardColors] that will be used to resolve the container and content color for this card in different states.
 * @param content the menu content.
 */
@Composable
fun CardMenu(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = MaterialTheme.branding.options.participantClientMenuBackground
    ),
    content: @Composable ColumnScope.() -> Unit) {

    // Remembered so the scroll position survives recomposition of the card.
    val scrollState = rememberScrollState()
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AppDimens.MarginDimens.marginM),
        colors = colors
    ) {
        // Scrolling follows enabled, which defaults to false. In that case, items taller than the
        // card's available height are not reachable by scrolling. Arrangement.Bottom stacks the
        // items against the bottom edge when the column has spare height.
        Column(
            modifier = Modifier
                .padding(horizontal = AppDimens.SpacingDimens.spacingL)
                .verticalScroll(scrollState, enabled),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}

/**
 * A menu item that can be added to a menu.
 *
 * @param modifier [Modifier] to be applied to the MenuItem.
 * @param text text to show.
 * @param leadingIcon optional leading composable.
 * @param trailingIcon optional trailing composable.
 * @param onClick callback to be called when the item is clicked.
 * @param showDivider Controls the display of a divider. If true, the divider below the menu will not show.
 * @param textAlign text alignment.
 * @param style [TextStyle] to apply to the text.
 * @param colors [ButtonColors] that will be used to resolve the container and content color for this card item in different states.
 */
@Composable
fun CardMenuItem(
    modifier: Modifier = Modifier,
    text: String,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon:  (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
    showDivider: Boolean = false,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Normal),
    colors: ButtonColors = ButtonDefaults.textButtonColors(
        contentColor = MaterialTheme.branding.options.participantClientMenuItemText
    ),
    backgroundColor: Color = Color.Unspecified
) {
    val source = remember { MutableInteractionSource() }
    val isPressed by source.collectIsPressedAsState()
    val buttonModifier = if (isPressed) {
        modifier.background(backgroundColor)
    } else modifier
    // Uses the same corner radius as the CardMenu card, so the button's shape matches the
    // container's corners.
    val shape = RoundedCornerShape(AppDimens.MarginDimens.marginM)
    TextButton(
        onClick = onClick,
        modifier = buttonModifier,
        shape = shape,
        colors = colors,
        interactionSource = source,

        ) {
        // The inner padding keeps the text and icons spacingXs away from the button's rounded
        // edges.
        Row(
            modifier = Modifier.fillMaxWidth().padding(AppDimens.SpacingDimens.spacingXs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leadingIcon?.invoke()

            // Weight 1 with fill = true gives the text all the width left after the optional
            // icons. This pushes the trailing icon to the row's end, and textAlign then applies
            // within that remaining space. With no icons, the text spans the whole row.
            Text(text, Modifier.weight(1f, true), textAlign = textAlign, style = style)

            trailingIcon?.invoke()
        }
    }

    // The divider is drawn only when showDivider is false, so passing true hides the line under
    // this item.
    if(!showDivider) {
        HorizontalDivider(
            thickness = AppDimens.BorderDimens.borderThin,
        )
    }
}

/**
 * Variant of [CardMenuItem] that takes its text as a string resource.
 */
@Composable
fun CardMenuItem(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon:  (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
    showDivider: Boolean = false,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Normal),
    colors: ButtonColors = ButtonDefaults.textButtonColors(
        contentColor = MaterialTheme.branding.options.participantClientMenuItemText
    ),
) {
    // The resource is resolved to a string here and passed to the text overload. backgroundColor
    // is not exposed by this variant, so it always keeps its default of Color.Unspecified.
    CardMenuItem(
        modifier = modifier,
        text = stringResource(id = textRes),
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        onClick = onClick,
        showDivider = showDivider,
        textAlign = textAlign,
        style = style,
        colors = colors
    )
}
