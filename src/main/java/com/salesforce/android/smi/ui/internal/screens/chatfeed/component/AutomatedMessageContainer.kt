package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import app.dimens.AppDimens.SpacingDimens.spacingS
import browser.text
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.MessagePayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.ParticipantChangedPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.RoutingResultPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.UnknownEntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat.TextFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat.WebViewFormat
import com.salesforce.android.smi.ui.internal.common.domain.extensions.roleType
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.ParticipantChangedEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.SystemMessageTextEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.SystemMessageWebViewEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.SystemMessageRoutingResultEntry
import automatedmessage.AutomatedMessageModel.AutomatedMessageState

/**
 * Container composable for a single automated entry. Announces the entry's text for accessibility
 * and opens the web view URL (if any) on click.
 *
 * @param entry The entry to render.
 * @param selectedEntryId The currently selected entry id (for expanded web view).
 * @param openUrl Invoked with the URL when the user taps a web view entry.
 */
@Composable
internal fun AutomatedEntryContainer(
    entry: AutomatedMessageState,
    selectedEntryId: String?,
    openUrl: (String) -> Unit,
) {
    val view = LocalView.current
    // A non-ConversationEntry state has no text, so nothing is announced for it.
    val chatEntry = entry as? ConversationEntry
    val itemText = chatEntry?.text

    // Keyed on the text, so recomposing with the same text does not announce it again; a changed
    // text cancels the pending effect and announces the new one.
    LaunchedEffect(itemText) {
        itemText?.let { textData ->
            view.announceForAccessibility(textData.message)
        }
    }

    // Only the entry whose id equals selectedEntryId is expanded; a null selection expands none.
    RenderEntryType(
        item = entry,
        isExpanded = selectedEntryId == entry.entryId,
        container = { content ->
            val interactionSource = remember { MutableInteractionSource() }
            val onClick = remember(entry, openUrl) {
                { openWebViewUrl(entry, openUrl) }
            }
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick,
                    )
                    .fillMaxWidth()
                    .padding(vertical = spacingS),
                horizontalArrangement = Arrangement.spacedBy(spacingS),
                verticalAlignment = Alignment.Bottom,
            ) {
                // The whole full-width row is the tap target, with no ripple; tapping a
                // non-web-view entry calls openWebViewUrl, which then does nothing.
                content()
            }
        },
    )
}

/**
 * Renders the appropriate content for the entry's payload (text, web view, participant changes,
 * routing result or unknown entry) inside the given container.
 *
 * @param item The entry to render.
 * @param isExpanded Whether the web view (if any) is showing in expanded mode.
 * @param container Composable wrapper to wrap the content.
 */
@Composable
internal fun RenderEntryType(
    item: AutomatedMessageState,
    isExpanded: Boolean,
    container: @Composable (@Composable () -> Unit) -> Unit = { content -> content() },
) {
    // Payload kinds not listed here render nothing.
    when (val payload = item.payload) {
        is MessagePayload -> {
            // Formats other than text and web view render nothing and never invoke the container.
            when (val content = payload.content.content) {
                is TextFormat -> {
                    container {
                        SystemMessageTextEntry(content.text)
                    }
                }

                is WebViewFormat -> {
                    container {
                        SystemMessageWebViewEntry(isExpanded, content.title.title, content.formattedUrl)
                    }
                }

                else -> {}
            }
        }

        is ParticipantChangedPayload -> {
            // Changes with a blank display name are dropped; if all are blank, nothing is
            // rendered, not even the Column.
            val list = payload.entries.filter { it.displayName.isNotBlank() }
            if (list.isNotEmpty()) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each change gets its own container row and tap target, and every row uses
                    // the entry's single timestamp.
                    list.forEach { participantChange ->
                        container {
                            ParticipantChangedEntry(
                                timestamp = item.timestamp,
                                name = participantChange.displayName,
                                roleType = participantChange.participant.roleType(),
                                operation = participantChange.operation,
                            )
                        }
                    }
                }
            }
        }

        is RoutingResultPayload -> {
            // Nothing is rendered when the routing result has no text.
            item.text?.let { textData ->
                container {
                    SystemMessageRoutingResultEntry(textData, payload.failureType)
                }
            }
        }

        is UnknownEntryPayload -> {
            container {
                AutomatedMessageContainerSingletons.unknownEntryPreview()
            }
        }

        else -> {}
    }
}

/**
 * If the entry is a web view message with a formatted URL, opens that URL via [onOpenUrl].
 * Otherwise does nothing.
 *
 * @param item The entry whose URL may be opened.
 * @param onOpenUrl Callback invoked with the URL string.
 */
internal fun openWebViewUrl(item: AutomatedMessageState, onOpenUrl: (String) -> Unit) {
    val payload = item.payload
    // Only message payloads can open a URL; every other payload kind makes a tap a no-op.
    if (payload is MessagePayload) {
        when (val content = payload.content.content) {
            is WebViewFormat -> {
                // A null formattedUrl means the callback is never invoked.
                content.formattedUrl?.toString()?.let { url ->
                    onOpenUrl(url)
                }
            }

            else -> {}
        }
    }
}
