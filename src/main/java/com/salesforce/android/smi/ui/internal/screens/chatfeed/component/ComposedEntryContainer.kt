/*
 * Renders one chat-feed entry, with a bubble, avatar, footer and any controls shown beneath it.
 * ConversationEntryContainer is the entry point: it announces accessibility text, holds the
 * retry-dialog flag and blocks option taps on disabled entries. It then passes the entry to
 * GroupingEntryContainer, which stacks ComposedMessageContainer over RenderPayloadTypeSubContent.
 * ComposedMessageContainer lays out avatar, payload and footer through MessageContainerLayout,
 * sends taps either to a retry handler or to onEntryClick, and opens a copy menu on long press.
 * RenderPayloadType and onEntryClick both branch on the payload and its message format to choose
 * what to draw and where a tap leads.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.MessagePayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.RoutingResultPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.RoutingWorkResultPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.UnknownEntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat.CarouselFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat.DisplayableOptionsFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat.QuickRepliesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat.ChoicesResponseSelectionsFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat.AttachmentsFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat.RichLinkFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat.TextFormat
import com.salesforce.android.smi.ui.internal.common.component.AlertDialog
import com.salesforce.android.smi.ui.internal.common.component.ParticipantAvatar
import com.salesforce.android.smi.ui.internal.common.domain.extensions.roleType
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.InboundFooter
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.OutboundFooter
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.CarouselEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.FormMessageEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.FormResponseEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.ListPickerEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.QuickRepliesEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.TextEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.attachmentEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.RichLinkEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.UnknownEntry

import app.dimens.AppDimens

import browser.accessibilityText
import browser.displayName
import browser.messageContent
import browser.text

import automatedmessage.AutomatedMessageModel.ParticipantMessage

import app.res.ChatFeedEntry
import app.res.ResourceIds

import util.toUri

/**
 * Places the bubble slot above the slot for content drawn under the bubble, such as quick replies.
 * Bottom padding of spacingS is added only after the last entry of a group, so entries inside a
 * group sit flush against each other.
 */
@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod")
private fun GroupingEntryContainer(
    entry: ParticipantMessage,
    content: @Composable () -> Unit,
    subContent: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier.padding(
            bottom = if (entry.isLastInGroup()) {
                AppDimens.SpacingDimens.spacingS
            } else {
                AppDimens.noSpacing
            }
        )
    ) {
        // The bubble comes first so the sub-content, for example quick-reply chips, appears
        // directly below it.
        content()
        subContent()
    }
}

/**
 * Wraps a payload in the bubble layout and handles its gestures. For a tap, `onClick?.invoke()`
 * yields Unit when a handler exists, so the elvis branch runs onEntryClick only when onClick is
 * null. A long press sets `expanded`, which opens the copy menu drawn after the layout. By default
 * isLastInGroup and isOutbound come from the entry, and the avatar is visible only for an inbound
 * entry that is last in its group.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ComposedMessageContainer(
    modifier: Modifier = Modifier,
    entry: ParticipantMessage,
    onClick: (() -> Unit)?,
    onNavigate: (ChatFeedDestination) -> Unit,
    openUrl: (String) -> Unit,
    isLastInGroup: Boolean = entry.isLastInGroup(),
    isOutbound: Boolean = entry.isOutbound(),
    content: @Composable () -> Unit,
) {
    // A single remembered interaction source serves every recomposition. Combined with `indication
    // = null`, pressing the bubble draws no ripple.
    val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
    var expanded: Boolean by remember {
        mutableStateOf(false)
    }
    // Copyable text exists only when the entry is a ConversationEntry with a text message.
    // Otherwise it stays null and MessageBubbleContextualMenu renders nothing.
    val entryText = (entry as? ConversationEntry)?.text?.message
    // Outbound entries get a generic description. Inbound entries get a description that includes
    // the sender's display name.
    val entryDescription = when (entry.isOutbound()) {
        true -> stringResource(ResourceIds.outboundEntryDescription)
        false -> stringResource(ResourceIds.inboundEntryDescription, entry.displayName())
    }
    MessageContainerLayout(
        modifier = modifier
            .semantics {
                contentDescription = entryDescription
            }
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = { expanded = true },
                onClick = {
                    onClick?.invoke() ?: onEntryClick(
                        entry = entry,
                        onNavigate = onNavigate,
                        openUrl = openUrl,
                    )
                }
            ),
        isOutbound = isOutbound,
        avatar = {
            ParticipantAvatar(
                name = entry.displayName(),
                roleType = entry.sender.roleType(),
                visible = !isOutbound && isLastInGroup,
            )
        },
        footer = { FooterContainer(entry, isLastInGroup) },
        content = { content() },
    )

    // The menu is composed after the layout so it stays in composition whatever the bubble content
    // is. Dismissing it resets `expanded` to false, and the next long press opens it again.
    MessageBubbleContextualMenu(
        isOutbound = isOutbound,
        expanded = expanded,
        text = entryText,
        onDismiss = { expanded = false }
    )
}

/**
 * Renders nothing when text is null. Otherwise a full-width row is aligned End for outbound and
 * Start for inbound, so the dropdown anchors on the same side as the bubble.
 */
@Composable
private fun MessageBubbleContextualMenu(
    isOutbound: Boolean,
    expanded: Boolean,
    text: String?,
    onDismiss: () -> Unit,
) {
    text?.let {
        // The clipboard manager is read only when there is text to copy.
        val clipboardManager = LocalClipboardManager.current
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (isOutbound) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = onDismiss,
                    modifier = Modifier
                        .padding(AppDimens.noSpacing)
                ) {
                    // The single Copy item puts the text on the clipboard as an AnnotatedString
                    // and then closes the menu through onDismiss.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = stringResource(ResourceIds.messagebubblecontextualmenuitemcopy)
                            )
                        },
                        onClick = {
                            clipboardManager.setText(AnnotatedString(it))
                            onDismiss()
                        }
                    )
                }

            }

        }
    }
}

/**
 * Arranges the avatar and content in a bottom-aligned row spaced by spacingS, with the footer
 * underneath. The column fills the width so the modifier's click and semantics cover the whole
 * entry row.
 */
@Composable
internal fun MessageContainerLayout(
    modifier: Modifier = Modifier,
    isOutbound: Boolean,
    avatar: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingS),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Outbound entries never compose the avatar slot, so no spacing is reserved for it.
            if (!isOutbound) {
                avatar()
            }
            content()
        }
        footer()
    }
}

/**
 * Entry point for one feed entry. It derives the focus flag, the option-tap guard and the retry
 * handler, then renders the bubble and its sub-content. onRetry is called only from the retry
 * dialog's confirm button.
 */
@Suppress("LongMethod")
@Composable
internal fun ConversationEntryContainer(
    entry: ParticipantMessage,
    focusedEntryId: String?,
    onRetry: (ChatFeedEntry.ConversationEntryModel) -> Unit,
    onNavigate: (ChatFeedDestination) -> Unit,
    onSelection: (OptionItem) -> Unit,
    openUrl: (String) -> Unit,
) {
    val view = LocalView.current
    val accessibilityText = entry.accessibilityText()
    // Keyed on the accessibility text, so the announcement runs again only when that value
    // changes, not on every recomposition. A null value announces nothing.
    LaunchedEffect(accessibilityText) {
        accessibilityText?.let {
            view.announceForAccessibility(it.message)
        }
    }
    // Remembered per entry composition. Setting it to true shows the retry dialog below, and both
    // dialog buttons clear it again.
    val shouldShowRetryDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    // This flag is passed to the payload renderers, for example as TextEntry's isGrouped and as
    // the attachment entry's isInteractive.
    val isFocused = focusedEntryId == entry.entryId
    // A disabled entry still shows its options but ignores taps on them.
    val onOptionSelected: (OptionItem) -> Unit = if (entry.isEnabled) onSelection else { _ -> }

    // Confirming calls onRetry with this entry before it hides the dialog. Dismissing only hides
    // it.
    if (shouldShowRetryDialog.value) {
        AlertDialog(
            title = ResourceIds.sendFailedDialogHeader,
            text = ResourceIds.sendFailedDialogBody,
            onDismissRequest = { shouldShowRetryDialog.value = false },
            onConfirm = {
                onRetry(entry)
                shouldShowRetryDialog.value = false
            },
            dismissButtonTextId = ResourceIds.sendFailedDialogDismiss,
            confirmButtonTextId = ResourceIds.sendFailedDialogConfirm,
        )
    }

    // Only failed outbound entries (other than expectation failures) offer a retry on click
    val onRetryHandler: (() -> Unit)? = entry.takeIf {
        // The lambda ignores its parameter and tests entry directly. When the condition fails the
        // result is null, and ComposedMessageContainer then falls back to onEntryClick for taps.
        entry.isOutbound() && entry.status == ConversationEntryStatus.Error && entry.error !is NetworkError.ExpectationFailedError
    }?.let {
        { shouldShowRetryDialog.value = true }
    }

    // Only the bubble receives the retry click handler. Quick replies in the sub-content get just
    // the guarded selection callback.
    GroupingEntryContainer(
        entry = entry,
        content = {
             ComposedMessageContainer(
                 entry = entry,
                 onClick = onRetryHandler,
                 onNavigate = onNavigate,
                 openUrl = openUrl,
             ) {
                 RenderPayloadType(entry, isFocused, onOptionSelected)
             }
        },
        subContent = {
            RenderPayloadTypeSubContent(entry, onOptionSelected)
        }
    )
}

/**
 * Adds spacingXs top padding only for the last entry in a group. Outbound footers receive status,
 * timestamp and error, while inbound footers receive the sender's name and timestamp. Each footer
 * is told it is visible only when isLastInGroup is true.
 */
@Composable
private fun FooterContainer(
    entry: ParticipantMessage,
    isLastInGroup: Boolean,
) {
    Box(
        modifier = if (isLastInGroup) {
            Modifier.padding(top = AppDimens.SpacingDimens.spacingXs)
        } else {
            Modifier
        },
        contentAlignment = Alignment.TopStart,
    ) {
        if (entry.isOutbound()) {
            OutboundFooter(
                status = entry.status,
                timestamp = entry.timestamp,
                error = entry.error,
                isVisible = isLastInGroup,
            )
        } else {
            InboundFooter(
                name = entry.displayName(),
                timestamp = entry.timestamp,
                visible = isLastInGroup,
            )
        }
    }
}

/**
 * Chooses the bubble renderer from the payload type and then from the message format. Routing
 * result payloads draw nothing. Unknown payloads, other payload types and unhandled message
 * formats all fall back to UnknownEntry.
 */
@Composable
@Suppress("LongMethod")
private fun RenderPayloadType(entry: ParticipantMessage, isFocused: Boolean, onSelection: (OptionItem) -> Unit) {
    when (entry.payload) {
        is MessagePayload -> {
            val entryPayload = entry.payload as MessagePayload
            when (val messageContent = entry.messageContent()) {
                is RichLinkFormat -> {
                    // The URL is parsed with toUri and converted with toURL. When toUri returns
                    // null, the entry receives a null URL.
                    RichLinkEntry(
                        isAgent = !entry.isOutbound(),
                        showTail = entry.isLastInGroup(),
                        title = messageContent.linkItem.titleItem.title,
                        url = toUri(messageContent.linkItem.url)?.toURL(),
                        imageData = messageContent.image.file,
                    )
                }
                is TextFormat -> {
                    TextEntry(
                        isOutbound = entry.isOutbound(),
                        isGrouped = isFocused,
                        text = messageContent.text,
                    )
                }
                is CarouselFormat -> {
                    // entry.reply is passed to the carousel as its message.
                    CarouselEntry(carousel = messageContent, message = entry.reply, onSelection = onSelection)
                }
                is DisplayableOptionsFormat -> {
                    // The entry timestamp is passed as the traversal index.
                    ListPickerEntry(
                        isInbound = !entry.isOutbound(),
                        title = messageContent.text,
                        optionItems = messageContent.optionItems,
                        message = entry.reply,
                        onSelection = onSelection,
                        traversalIndex = entry.timestamp,
                    )
                }
                is QuickRepliesFormat -> {
                    // show only text; quick replies handled in sub-container
                    TextEntry(false, isFocused, messageContent.text)
                }
                is ChoicesResponseSelectionsFormat -> {
                    // Only the first selected option's value is shown. With no selections, or a
                    // null value, nothing is drawn for this entry.
                    messageContent.selectedOptions.firstOrNull()?.optionValue?.let {
                        TextEntry(
                            isGrouped = isFocused,
                            isOutbound = entry.isOutbound(),
                            text = it,
                        )
                    }
                }
                is FormFormat.InputsFormat -> FormMessageEntry(entry.isOutbound(), messageContent.message.title, !entry.isOutbound() && entry.reply == null)
                is FormResponseFormat.InputsFormResponseFormat -> FormResponseEntry(entry.isOutbound(), entry.status)
                is FormResponseFormat.ResultFormResponseFormat -> FormResponseEntry(entry.isOutbound(), messageContent.result)
                is AttachmentsFormat -> {
                    // Attachments and their optional text share one entry. The focus flag is
                    // passed as isInteractive.
                    attachmentEntry(
                        isOutbound = entry.isOutbound(),
                        isInteractive = isFocused,
                        attachments = messageContent.attachments,
                        text = messageContent.text,
                    )
                }
                else -> UnknownEntry(isOutbound = entry.isOutbound())
            }
        }
        is RoutingResultPayload -> {
            //no-op
        }
        is RoutingWorkResultPayload -> {
            //no-op
        }
        is UnknownEntryPayload -> {
            UnknownEntry(isOutbound = entry.isOutbound())
        }
        else -> {
            UnknownEntry(isOutbound = entry.isOutbound())
        }
    }
}

/**
 * Only the quick-replies format produces content below the bubble. This split is why
 * RenderPayloadType draws only the text for that format. Every other format, and any payload that
 * is not a message, adds nothing here.
 */
@Composable
private fun RenderPayloadTypeSubContent(entry: ParticipantMessage, onSelection: (OptionItem) -> Unit) {
    if (entry.payload is MessagePayload) {
        when (val messageContent = entry.messageContent()) {
            is QuickRepliesFormat -> QuickRepliesEntry(
                optionItems = messageContent.optionItems,
                message = entry.reply,
                onSelection = onSelection,
            )
            else -> {/**no-op**/}
        }
    }
}

/**
 * Tap handler used when there is no retry handler. A form navigates only when it is inbound and
 * unanswered (reply == null), the same condition that flags FormMessageEntry. Attachments open the
 * viewer with the first attachment's id. A rich link opens its parsed URL. All other cases do
 * nothing.
 */
private fun onEntryClick(
    entry: ParticipantMessage,
    onNavigate: (ChatFeedDestination) -> Unit,
    openUrl: (String) -> Unit,
) {
    when (entry.payload) {
        is MessagePayload -> {
            val entryPayload = entry.payload as MessagePayload
            val messageContent = entry.messageContent()
            val formMessage = messageContent as? FormFormat.InputsFormat
            val attachmentsMessage = messageContent as? AttachmentsFormat
            val richLinkFormat = messageContent as? RichLinkFormat
            when {
                formMessage != null -> {
                    if (!entry.isOutbound() && entry.reply == null) {
                        onNavigate(ChatFeedDestination.Form(entry.entryId))
                    }
                }
                attachmentsMessage != null -> {
                    // An empty attachment list gives a null asset id, and the viewer is still
                    // navigated to with that null id.
                    val assetId = attachmentsMessage.attachments.firstOrNull()?.id
                    onNavigate(ChatFeedDestination.AttachmentViewer(assetId))
                }
                richLinkFormat != null -> {
                    // When the link URL does not parse, toUri yields null and nothing is opened.
                    toUri(richLinkFormat.linkItem.url)?.let { uri -> openUrl(uri.toString()) }
                }
                else -> null
            }
        }
        else -> {/**no-op**/ }
    }
}
