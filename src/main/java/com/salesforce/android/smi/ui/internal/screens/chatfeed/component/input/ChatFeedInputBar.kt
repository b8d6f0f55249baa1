/*
 * Renders the bottom input strip of the chat feed. ChatFeedInputBar picks what goes inside it.
 * When isChatActive or isDorveNoRequired is true, it shows a highlighted container with the Dorve
 * No button. Otherwise it shows the message input row. That row keeps the draft text and a
 * state-backed attachment list, hands both to onSend when tapped, then clears them. Attachments
 * are added from the bottom sheet menu and removed through the input field's remove callback.
 * ChatFeedInputBarPlaceholder draws the same row disabled, with no-op callbacks.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import app.dimens.AppDimens
import app.res.ResourceIds
import browser.blend
import com.salesforce.android.smi.ui.internal.common.domain.extensions.EMPTY_STRING
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

@Composable
internal fun ChatFeedInputBar(
    isChatActive: Boolean,
    isDorveNoRequired: Boolean,
    showAttachButton: Boolean,
    onSend: (String, List<Uri>) -> Unit,
    onMidSessionStart: () -> Unit,
    initialMenuVisible: Boolean = false,
    sendTypingEvent: () -> Unit,
    showSnackBar: (String) -> Unit = {},
    attachments: List<Uri> = emptyList(),
) {
    // The attachments argument is read only on the first composition, so a later change to that
    // parameter is ignored. The state list makes every add, remove and clear trigger a
    // recomposition of the row.
    val attachmentsList = remember { attachments.toMutableStateList() }
    // Either flag alone selects the button branch. For example, isChatActive=false with
    // isDorveNoRequired=true still gives true.
    val chatLive = isChatActive || isDorveNoRequired
    InputBarContainer(isHighlighted = chatLive) {
        if (chatLive) {
            DorveNoRequiredButton(isDorveNoRequired, onMidSessionStart)
        } else {
            ActiveChatInputBar(
                initialMenuVisible = initialMenuVisible,
                showAttachButton = showAttachButton,
                onSend = onSend,
                onTyping = sendTypingEvent,
                attachments = attachmentsList,
                showSnackBar = showSnackBar
            )
        }
    }
}

@Composable
internal fun ChatFeedInputBarPlaceholder(
    showAttachButton: Boolean,
) {
    // enabled=false disables both the attach and send buttons. The empty plain list is created
    // anew on each recomposition and is not state-backed.
    InputBarContainer(isHighlighted = false) {
        ActiveChatInputBar(
            enabled = false,
            initialMenuVisible = false,
            showAttachButton = showAttachButton,
            onSend = { _, _ -> }, // no-op
            onTyping = {}, // no-op
            attachments = mutableListOf()
        )
    }
}

/**
 * The container for the InputBar
 *
 */
@Composable
private fun InputBarContainer(
    isHighlighted: Boolean = false,
    content: @Composable RowScope.() -> Unit
) {
    // The highlighted case uses the chat feed background and the normal case uses the input
    // background, so the button branch blends into the feed.
    val backgroundColor =
        if (isHighlighted) MaterialTheme.branding.chatFeed.getChatBackground() else MaterialTheme.branding.common.inputBackground

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = backgroundColor)
            .sizeIn(minHeight = AppDimens.SizeDimens.sizeL)
            .semantics(mergeDescendants = true) {
                // Grouping makes accessibility services finish this row's children before moving
                // on to other elements.
                isTraversalGroup = true
                // Long.MAX_VALUE converted to Float gives a very large index, so this group is
                // ordered after siblings that have smaller traversal indices.
                traversalIndex = Long.MAX_VALUE.toFloat()
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
    }
}

/**
 * Button to send dorveno information
 */
@Composable
private fun DorveNoRequiredButton(isDorveNo: Boolean, onClick: () -> Unit) {
    // The remembered flag lives only while this button stays in the composition. If the button
    // leaves and comes back, the flag starts again at false.
    var isDorveNoSent by remember { mutableStateOf(false) }
    // This latches: once isDorveNo has been true, the button stays disabled even if the flag later
    // turns false.
    isDorveNoSent = if (isDorveNoSent) true else isDorveNo

    Row(
        modifier = Modifier.padding(AppDimens.SpacingDimens.spacingL),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // onClick is still passed when the button is disabled, but Button does not invoke it while
        // enabled is false.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isDorveNoSent,
            shape = RoundedCornerShape(AppDimens.MarginDimens.marginM)
        ) {
            Text(text = stringResource(id = ResourceIds.dorveNoButtonLabel))
        }
    }
}

/**
 * Active chat input bar, used for sending messages.
 */
@Composable
private fun ActiveChatInputBar(
    enabled: Boolean = true,
    initialMenuVisible: Boolean,
    showAttachButton: Boolean,
    onSend: (String, List<Uri>) -> Unit,
    onTyping: () -> Unit,
    attachments: MutableList<Uri>,
    showSnackBar: (String) -> Unit = {},
) {
    // Menu visibility and draft text are local remembered state, so a draft typed here is lost if
    // the row leaves the composition.
    val isMenuVisible = remember { mutableStateOf(initialMenuVisible) }
    val text = remember { mutableStateOf(String.EMPTY_STRING) }
    val verticalPadding = AppDimens.SpacingDimens.spacingS

    Row(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Bottom
    ) {

        // The button is clickable only when both showAttachButton and enabled are true. Without
        // showAttachButton it draws no icon but still takes up its slot.
        IconButton(
            onClick = { isMenuVisible.value = true },
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = AppDimens.SpacingDimens.spacingXs
            ),
            enabled = showAttachButton && enabled
        ) {
            if (showAttachButton) {
                // The grey disabled colour applies when enabled is false, even though
                // showAttachButton is true.
                val attachBackgroundColor = if (enabled) MaterialTheme.branding.common.iconBackground else MaterialTheme.branding.common.iconDisabled
                val attachBackground = MaterialTheme.icons.add
                val attachTint =
                    MaterialTheme.branding.common.iconForeground.blend(MaterialTheme.icons.add)
                Icon(
                    painter = attachBackground,
                    contentDescription = stringResource(id = ResourceIds.attachDescription),
                    modifier = Modifier
                        .size(AppDimens.PaddingDimens.paddingMedium)
                        .background(
                            color = attachBackgroundColor,
                            shape = CircleShape
                        )
                        .padding(AppDimens.SpacingDimens.spacingXs),
                    tint = attachTint
                )
            }
        }

        // Each edit stores the new text and then calls onTyping, so a typing event fires once per
        // value change.
        RichInputField(
            modifier = Modifier.weight(1f),
            enabled = enabled,
            text = text.value, attachments = attachments,
            onValueChange = {
                text.value = it
                onTyping.invoke()
            }
        ) {
            // The trailing lambda receives the index of the attachment to drop. That index has to
            // be within the list's current size for removeAt to succeed.
            attachments.removeAt(it)
        }

        // Send is enabled when there is any text or at least one attachment. For example, text " "
        // with no attachments gives true, while "" with no attachments gives false.
        val sendEnabled = enabled && (text.value.isNotEmpty() || attachments.isNotEmpty())
        // toList hands onSend a separate copy, so clearing attachments right after does not empty
        // the list the caller received. The text and attachments are reset only after onSend
        // returns.
        IconButton(
            onClick = {
                onSend(text.value, attachments.toList())
                text.value = String.EMPTY_STRING
                attachments.clear()
            },
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = AppDimens.SpacingDimens.spacingXs
            ),
            enabled = sendEnabled
        ) {
            // Send button
            val sendBackgroundColor = if (sendEnabled) MaterialTheme.branding.common.iconBackground else MaterialTheme.branding.common.iconDisabled
            // The send icon is drawn without a background modifier, unlike the attach icon.
            val sendBackground = MaterialTheme.icons.send
            // The send tint follows the button's enabled colour, so the icon dims along with its
            // background (a bitmap too: its colour is the button's state).
            val sendTint = sendBackgroundColor
            Icon(
                painter = sendBackground,
                contentDescription = stringResource(id = ResourceIds.sendDescription),
                modifier = Modifier
                    .size(AppDimens.PaddingDimens.paddingMedium),
                tint = sendTint
            )
        }

        // The menu receives the current attachment count. Dismissing it hides the sheet, and any
        // new URIs it reports are appended to the end of the shared list.
        BottomSheetMenu(isMenuVisible.value,
            attachments.size,
            onDismiss = { isMenuVisible.value = false },
            onAttachmentsUpdated = { attachments.addAll(it) },
            showSnackBar = showSnackBar
        )
    }
}
