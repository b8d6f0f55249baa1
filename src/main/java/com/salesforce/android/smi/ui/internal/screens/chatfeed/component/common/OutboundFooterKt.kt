/*
 * Renders the status footer under an outbound chat entry as one end-aligned row: a status icon, a
 * status label, a separator and a formatted time. OutboundFooter resolves a label and icon pair
 * from the entry status, taking the text from the network error for error states. It then passes
 * that pair and the status to small private composables, which pick colour, weight and icon
 * background from the status. Only ConversationEntryStatus.Error gets semibold text, the theme
 * error colour and a circular icon background; every other status uses the branding timestamp
 * colour.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import com.salesforce.android.smi.ui.internal.common.domain.extensions.visible
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

import app.dimens.AppDimens
import app.res.ResourceIds

import browser.blend

import util.TimeFormatter

// ------------------------------------------------------------------------------------------------
// Generic conversation entry footer ui
// ------------------------------------------------------------------------------------------------
@Composable
public fun OutboundFooter(
    status: ConversationEntryStatus,
    timestamp: Long,
    error: NetworkError?,
    isVisible: Boolean = true,
) {
    // The pair's first element is the visible label, and FooterIcon also uses it as the icon's
    // test tag.
    val resources = statusResources(status, error)
    val text = resources.first
    val time = TimeFormatter.formatTimestamp(timestamp)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .visible(isVisible) {
                Modifier
                    .height(IntrinsicSize.Max)
            }
            .semantics {
                // Gives the row a single description that joins the label and the time, such as
                // the Sent string, " - ", and then the formatted time.
                this.contentDescription = "$text - $time"
                // An assertive live region makes accessibility services announce changes to this
                // description at once, so a move from Sending to Sent is spoken as it happens.
                this.liveRegion = LiveRegionMode.Assertive
            },
        horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingXs, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FooterIcon(resources, status)
        // weight(1f, false) lets the label shrink to the width left over without stretching to
        // fill it, so a long error label gives way instead of pushing the separator and time out
        // of the row.
        FooterText(text, status, modifier = Modifier.weight(1f, false))
        FooterText(stringResource(ResourceIds.miaw_separator), status)
        FooterText(time, status)
    }
}

// ------------------------------------------------------------------------------------------------
// Private Helpers
// ------------------------------------------------------------------------------------------------

@Composable
private fun statusResources(
    status: ConversationEntryStatus,
    error: NetworkError?,
): Pair<String, Painter> =
    when (status) {
        // Both error statuses take their label from the error payload; when error is null, the
        // getter falls to its else branch and shows the generic failure text.
        ConversationEntryStatus.Error,
        ConversationEntryStatus.PreconditionFailedError,
        -> error.errorResources

        ConversationEntryStatus.Sending -> Pair(
            stringResource(ResourceIds.miaw_composing),
            MaterialTheme.icons.statusSending,
        )

        ConversationEntryStatus.Sent -> Pair(
            stringResource(ResourceIds.miaw_sent),
            MaterialTheme.icons.statusSent,
        )

        // Delivered reuses the Sent icon, so only the label tells the two states apart.
        ConversationEntryStatus.Delivered -> Pair(
            stringResource(ResourceIds.miaw_delivered),
            MaterialTheme.icons.statusSent,
        )

        ConversationEntryStatus.Read -> Pair(
            stringResource(ResourceIds.miaw_read),
            MaterialTheme.icons.statusRead,
        )
    }

/**
 * Declared on a nullable receiver so it can take whatever error the entry carries; null and any
 * error type not listed both land in the else branch.
 */
private val NetworkError?.errorResources: Pair<String, Painter>
    @Composable
    get() {
        val errorText = when (this) {
            is NetworkError.FileSizeLimitError -> stringResource(
                ResourceIds.miaw_file_size_limit_error,
                "${this.fileSizeLimit}${stringResource(ResourceIds.miaw_mb)}",
            )

            is NetworkError.PreconditionFailedError -> stringResource(ResourceIds.miaw_error_retry)

            is NetworkError.UnsupportedFileTypeError -> stringResource(ResourceIds.miaw_unsupported_file_type_error)

            is NetworkError.ExpectationFailedError -> stringResource(ResourceIds.miaw_connection_invalid_message)

            else -> stringResource(ResourceIds.miaw_failed)
        }
        // Every error type shares the same error icon; only the text varies.
        return Pair(errorText, MaterialTheme.icons.error)
    }

private val ConversationEntryStatus.style: TextStyle
    @Composable
    get() = MaterialTheme.typography.bodySmall
        .copy(
            fontWeight = when (this) {
                // Only Error is emphasised; PreconditionFailedError shows error text but keeps
                // normal weight and the timestamp colour.
                ConversationEntryStatus.Error -> FontWeight.SemiBold
                else -> FontWeight.Normal
            },
        )

private val ConversationEntryStatus.color: Color
    @Composable
    get() = when (this) {
        ConversationEntryStatus.Error -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.branding.chatFeed.getTimestamp()
    }

@Composable
private fun FooterIcon(
    iconPainter: Pair<String, Painter>,
    status: ConversationEntryStatus,
) {
    val branding = MaterialTheme.branding
    // The circular background is limited to the Error status, matching the colour rule in the
    // color getter.
    val showBackground = status == ConversationEntryStatus.Error

    val backgroundModifier = if (showBackground) {
        Modifier.background(status.color, CircleShape)
    } else {
        Modifier
    }

    // on the error background the icon uses a contrasting tint
    val tintColor = if (showBackground) {
        MaterialTheme.colorScheme.onError
    } else {
        branding.chatFeed.getTimestamp()
    }

    Icon(
        modifier = backgroundModifier
            .semantics { testTag = iconPainter.first },
        painter = iconPainter.second,
        tint = tintColor.blend(iconPainter.second),
        contentDescription = null,
    )
}

@Composable
private fun FooterText(
    text: String,
    status: ConversationEntryStatus,
    modifier: Modifier = Modifier,
) {
    // Justify only affects text that wraps onto several lines, such as a long error label; a
    // single-line label is laid out as usual.
    Text(
        modifier = modifier,
        text = text,
        color = status.color,
        textAlign = TextAlign.Justify,
        style = status.style,
    )
}
