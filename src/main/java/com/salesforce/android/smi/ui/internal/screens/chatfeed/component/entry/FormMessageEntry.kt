/*
 * Renders a form message in the chat feed as a message bubble, with a form icon in the icon slot
 * and the form title as text. The highlighted flag picks both the icon's background and its tint,
 * so the two always change together.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import browser.blend
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons
import app.dimens.AppDimens

/**
 * The composable holds no state, so every recomposition works out both colors again from
 * isHighlighted.
 */
@Composable
@Suppress("FunctionName")
internal fun FormMessageEntry(
    isOutbound: Boolean,
    title: String,
    isHighlighted: Boolean,
) {
    // A highlighted entry puts the icon on the branding highlight color; otherwise it uses the
    // common icon background.
    val backgroundColor = if (isHighlighted) {
        MaterialTheme.branding.common.highlight
    } else {
        MaterialTheme.branding.common.iconBackground
    }

    // The tint matches the background above: onPrimary on the highlight, otherwise the branding
    // received-bubble text color.
    val contentColor = if (isHighlighted) {
        MaterialTheme.colorScheme.onPrimary
    } else {
        MaterialTheme.branding.chatFeed.getReceivedBubbleText()
    }

    // isOutbound is passed as isLocal, so MessageBubble handles the bubble's side and styling;
    // this function only fills the icon and content slots.
    MessageBubble(
        isLocal = isOutbound,
        icon = {
            Box(
                modifier = Modifier
                    .background(color = backgroundColor)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative, leaving the title text
                // as what accessibility services read.
                Icon(
                    painter = MaterialTheme.icons.form,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(AppDimens.SpacingDimens.spacingM),
                    tint = contentColor.blend(
                        MaterialTheme.icons.form,
                    ),
                )
            }
        },
        content = {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyMedium,
            )
        },
    )
}
