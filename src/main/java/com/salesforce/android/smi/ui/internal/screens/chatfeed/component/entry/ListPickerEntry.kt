/*
 * Renders a list-picker conversation entry as a message bubble holding a title bar and one
 * full-width button per title option. ListPickerEntry keeps only the title options and narrows the
 * message to a choices-response message, then passes both to ListPickerColumn. The column takes
 * the first selected option id from that response and uses it to color each row. Once a response
 * message exists, every button is disabled, so the disabled colors show which row was picked, and
 * taps before that reach onSelection.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.dimens.AppDimens.noSpacing
import app.dimens.AppDimens.SpacingDimens.spacingM
import app.dimens.AppDimens.BorderDimens.borderThin

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * The bubble is local when the entry is not inbound, and its padding is zero so the title bar and
 * rows reach its edges.
 */
@Composable
fun ListPickerEntry(
    isInbound: Boolean,
    title:String,
    optionItems: List<OptionItem.TypedOptionItem>,
    message: Message?,
    onSelection: (OptionItem) -> Unit,
    traversalIndex: Long = 0L
){
    MessageBubble(
        isLocal = !isInbound,
        values = PaddingValues(noSpacing)
    ) {
        // Other TypedOptionItem subtypes are dropped without being shown, and order is kept. If no
        // title options remain, only the title bar is drawn.
        val titleOptionItemList = mutableListOf<OptionItem.TypedOptionItem.TitleOptionItem>()
        optionItems.forEach {
            if(it is OptionItem.TypedOptionItem.TitleOptionItem)
                titleOptionItemList.add(it)
        }
        // The safe cast gives null for any other message type, which leaves every button enabled.
        ListPickerColumn(
            columnTitle = title,
            list = titleOptionItemList,
            message = message as? Message.ChoicesResponseMessage,
            onSelection = onSelection,
            traversalIndex = traversalIndex
        )
    }
}

@Composable
private fun ListPickerColumn(
    columnTitle: String,
    list: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    message: Message.ChoicesResponseMessage?,
    onSelection: (OptionItem) -> Unit,
    traversalIndex: Long = 0L
) {
    // This is null when there is no message or its content is not a selections format, and then no
    // row is shown as selected. Only the first selection counts, so selections [b, c] highlight
    // only row b.
    val selectedContent =
        message?.content as? ChoicesResponseFormat.ChoicesResponseSelectionsFormat
    val selectedItemId = selectedContent?.selectedOptions?.firstOrNull()?.optionId

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // The title bar is not clickable, but minimumInteractiveComponentSize still gives it at
        // least touch-target height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.branding.chatFeed.getListPickerTitleBackground())
                .minimumInteractiveComponentSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = columnTitle,
                modifier = Modifier.padding(spacingM),
                color = MaterialTheme.branding.chatFeed.getListPickerTitleText(),
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // The rows form one traversal group, so accessibility services read them together at
        // traversalIndex relative to sibling groups.
        Column(
            modifier = Modifier.semantics {
                isTraversalGroup = true
                this.traversalIndex = traversalIndex.toFloat()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            list.forEach { item ->
                val selected = selectedItemId == item.optionId
                // These colors reach the button only through the row background and the disabled
                // slots. For example, after a response choosing "b", row b gets the selected
                // background and text, and the other rows get the plain disabled ones.
                val selectedBackground = if (selected) MaterialTheme.branding.common.buttonDisabledSelectedBackground else MaterialTheme.branding.common.buttonDisabledBackground
                val selectedTextColor = if (selected) MaterialTheme.branding.common.buttonDisabledSelectedText else MaterialTheme.branding.common.buttonDisabledText

                val colors: ButtonColors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.branding.common.buttonBackground,
                    contentColor = MaterialTheme.branding.common.buttonText,
                    disabledContainerColor = selectedBackground,
                    disabledContentColor = selectedTextColor
                )

                // A divider comes before every row, including the first, which separates the first
                // row from the title bar.
                HorizontalDivider(thickness = borderThin, color = MaterialTheme.branding.chatFeed.getChatSeparator())

                // enabled turns false for any ChoicesResponseMessage, even one without selections.
                TextButton(
                    onClick = { onSelection.invoke(item) },
                    modifier = Modifier
                        .background(color = selectedBackground)
                        .fillMaxWidth()
                        .semantics {
                            // Every row shares the group's index, so the rows keep their layout
                            // order among themselves.
                            this.traversalIndex = traversalIndex.toFloat()
                        },
                    enabled = message == null,  // disable click if dispatched already
                    shape = RoundedCornerShape(noSpacing),
                    colors = colors,
                    contentPadding = PaddingValues(noSpacing)
                ) {
                    Text(
                        modifier = Modifier.minimumInteractiveComponentSize().padding(spacingM),
                        text = item.titleItem.title,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
