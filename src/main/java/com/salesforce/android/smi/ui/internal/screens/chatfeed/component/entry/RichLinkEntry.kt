/*
 * Draws a chat-feed bubble for a link preview: an optional image on top, then an info bar with the
 * title, the URL's host and a jump icon. RichLinkEntry picks a width modifier based on whether
 * image data is present. It wraps the content in MessageBubble with no inner padding and passes
 * that modifier to InfoBar, which applies it to both of its text lines.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.dimens.AppDimens

import app.res.ResourceIds

import browser.blend

import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.defaultInboundColors
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.AttachmentRendering
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

import java.io.File
import java.net.URL

/**
 * Stacks the title and host in a column and draws the icon over it at the end of a Box. The
 * modifier parameter is applied only to the two Text calls, not to the Box or Column.
 */
@Composable
private fun InfoBar(
    modifier: Modifier = Modifier,
    title: String,
    url: URL?
) {
    // Both lines use the received-bubble text colour, whichever side the bubble sits on.
    val textColor = MaterialTheme.branding.chatFeed.getReceivedBubbleText()
    Box(
        modifier = Modifier.padding(AppDimens.SpacingDimens.spacingS),
        contentAlignment = Alignment.CenterEnd
    ) {
        // Leaves room at the end for the icon drawn on top of the column.
        Column(
            modifier = Modifier.padding(
                end = AppDimens.SpacingDimens.spacingS + AppDimens.SizeDimens.sizeS
            ),
            verticalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingXs, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = modifier,
                text = title,
                color = textColor,
                style = MaterialTheme.typography.bodyMedium
            )
            // A null url drops the host line, so only the title is shown.
            url?.let {
                Text(
                    modifier = modifier,
                    text = url.host,
                    color = textColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // With a null contentDescription, accessibility services treat the icon as decorative and
        // skip it.
        Icon(
            modifier = Modifier.size(AppDimens.SizeDimens.sizeS),
            painter = MaterialTheme.icons.jumpTo,
            tint = MaterialTheme.branding.common.iconForeground.blend(
                MaterialTheme.icons.jumpTo
            ),
            contentDescription = null
        )
    }
}

@Composable
internal fun RichLinkEntry(
    isAgent: Boolean,
    showTail: Boolean,
    title: String,
    url: URL?,
    imageData: File? = null
) {
    // With an image, the text fills the bubble's width to line up with the image. Without one,
    // widthIn sets only a minimum width, so a short title still gives a bubble at least sizeXl
    // wide.
    val modifier = if (imageData != null) {
        Modifier.fillMaxWidth()
    } else {
        Modifier.widthIn(AppDimens.SizeDimens.sizeXl)
    }
    // isLocal is the inverse of isAgent, while the colours are always the inbound defaults,
    // whichever side it is on.
    MessageBubble(
        isLocal = !isAgent,
        colors = defaultInboundColors(),
        values = PaddingValues(AppDimens.noSpacing),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // When there is no image file, no image slot is composed. When there is one, its
            // height is clamped between sizeL and sizeXxl and it spans the bubble.
            imageData?.let {
                AttachmentRendering(
                    modifier = Modifier
                        .fillMaxWidth()
                        .sizeIn(minHeight = AppDimens.SizeDimens.sizeL, maxHeight = AppDimens.SizeDimens.sizeXxl),
                    model = it,
                    contentDescription = stringResource(id = ResourceIds.linkedImageContentDescription)
                )
            }
            InfoBar(modifier, title, url)
        }
    }
}
