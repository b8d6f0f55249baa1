/*
 * Renders a DorveNo entry in the chat feed as a message bubble flagged as local, with a card icon
 * in the icon slot and text content from a shared lambda. The icon sits in a box that fills the
 * bubble's height, is padded at its start and is centred.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.dimens.AppDimens
import app.res.ResourceIds

import browser.blend

import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

@Composable
fun DorveNoBubbleEntry() {
    val iconDescriptionText = stringResource(id = ResourceIds.dorveNoIconDescription)
    // The content slot receives dorveNoTextLambda from DorveNoEntrySingletons, so every call
    // passes that same lambda reference.
    MessageBubble(
        isLocal = true,
        icon = {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = AppDimens.SpacingDimens.spacingM),
                contentAlignment = Alignment.Center,
            ) {
                // The tint is the result of calling blend on the branding icon foreground colour
                // with the same card painter drawn here.
                Icon(
                    painter = MaterialTheme.icons.dorveNoCard,
                    contentDescription = iconDescriptionText,
                    tint = MaterialTheme.branding.common.iconForeground.blend(MaterialTheme.icons.dorveNoCard),
                )
            }
        },
        content = DorveNoEntrySingletons.dorveNoTextLambda,
    )
}
