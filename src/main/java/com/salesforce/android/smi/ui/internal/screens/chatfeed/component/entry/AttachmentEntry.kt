/*
 * Renders each attachment of a conversation entry in its own message bubble, with optional text
 * under it. attachmentEntry first resolves every FileAsset into a pair of its mime type and a file
 * URI built from the current context. It then emits one Column per pair, holding a bubble with the
 * rendered attachment and, when text is non-empty, a TextEntry.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import app.dimens.AppDimens

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.ui.internal.common.domain.extensions.fileUri
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.defaultInboundColors
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.AttachmentRendering

/**
 * Composable Used for displaying an Attachment entry.
 *
 * @param isOutbound If we are displaying the outbound or inbound version of this composable.
 * @param isInteractive If the text is interactive.
 * @param attachments The attachments to display.
 * @param text Optional text to display with the attachments.
 */
@Composable
internal fun attachmentEntry(
    isOutbound: Boolean,
    isInteractive: Boolean,
    attachments: List<FileAsset>,
    text: String?,
) {
    val context = LocalContext.current
    // The result has one pair per asset, in input order; an empty attachments list gives an empty
    // result, and nothing is drawn.
    val fileObject = attachments.map { fileAsset ->
        Pair(
            fileAsset.mimeType,
            fileUri(context, fileAsset.file)
        )
    }
    // The text check sits inside this loop, so non-empty text is shown under every attachment: two
    // attachments give two bubbles, each followed by the same TextEntry.
    for (uri in fileObject) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // These colours come from defaultInboundColors whether isOutbound is true or false;
            // direction reaches the bubble only through isLocal.
            val colors = defaultInboundColors()

            // isInteractive is passed to the bubble as isHighlighted and to TextEntry as
            // isGrouped.
            MessageBubble(
                isLocal = isOutbound,
                colors = colors,
                values = PaddingValues(AppDimens.SpacingDimens.spacingXs),
                isHighlighted = isInteractive,
            ) {
                // Only the URI half of the pair reaches the renderer; sizeIn keeps the rendered
                // attachment at least sizeXl wide and sizeL tall, and at most sizeXxl in both
                // dimensions.
                AttachmentRendering(
                    model = uri.second,
                    modifier = Modifier
                        .sizeIn(
                            minWidth = AppDimens.SizeDimens.sizeXl,
                            minHeight = AppDimens.SizeDimens.sizeL,
                            maxWidth = AppDimens.SizeDimens.sizeXxl,
                            maxHeight = AppDimens.SizeDimens.sizeXxl,
                        ),
                )
            }

            // isNullOrEmpty skips both null and empty text, so no empty text entry is drawn.
            if (!text.isNullOrEmpty()) {
                TextEntry(
                    isOutbound = isOutbound,
                    isGrouped = isInteractive,
                    text = text,
                )
            }
        }
    }
}
