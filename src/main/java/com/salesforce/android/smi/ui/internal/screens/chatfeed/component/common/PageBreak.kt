/*
 * Draws a full-width separator with caller-supplied content centred in it. pageBreak lays out a
 * divider, an inner row holding the content, and a second divider. pageDivider draws both
 * dividers, with a thin border thickness and the chat feed's branding separator colour as
 * defaults.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import app.dimens.AppDimens

import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Composable used to display the equivalent of a page-break: the [content] is shown
 * centered between two dividers.
 *
 * When being used, the [content] is required.
 */
@Composable
fun pageBreak(content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingS, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both dividers have weight 1f, so they split the width left over after the inner row
        // equally, which keeps the content centred however wide it is.
        pageDivider(modifier = Modifier.weight(1f))

        // Several content items are spaced by spacingXs here, a tighter gap than the spacingS gap
        // between the dividers and the content block.
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingXs, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }

        pageDivider(modifier = Modifier.weight(1f))
    }
}

/**
 * Callers can override modifier, thickness or colour; the default colour is read from
 * MaterialTheme.branding when the call is composed.
 */
@Composable
fun pageDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = AppDimens.BorderDimens.borderThin,
    color: Color = MaterialTheme.branding.chatFeed.getChatSeparator(),
) {
    HorizontalDivider(
        modifier = modifier,
        thickness = thickness,
        color = color,
    )
}
