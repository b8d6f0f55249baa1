/*
 * Shows a set of tappable quick-reply buttons for a chat entry and hides them once a reply message
 * exists. QuickRepliesEntry decides visibility from the message argument and keeps only title
 * options. QuickRepliesFlowRow lays those options out in wrapping lines, and QuickReplyButton
 * draws each one in branding colors. A tap hands the chosen option back through onSelection.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.dimens.AppDimens.BorderDimens
import app.dimens.AppDimens.MarginDimens
import app.dimens.AppDimens.SpacingDimens

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Appearing has no animation and disappearing fades out, so the row fades away once a reply
 * message arrives.
 */
@Composable
internal fun QuickRepliesEntry(
    optionItems: List<OptionItem.TypedOptionItem>,
    message: Message?,
    onSelection: (OptionItem) -> Unit,
) {
    // Quick replies are only shown while no message has been sent in reply
    AnimatedVisibility(
        visible = message == null,
        enter = EnterTransition.None,
        exit = fadeOut()
    ) {
        // Other TypedOptionItem kinds are dropped, so three options with one non-title yield two
        // buttons; if none remain, an empty padded row is still composed.
        QuickRepliesFlowRow(
            optionItems = optionItems.filterIsInstance<OptionItem.TypedOptionItem.TitleOptionItem>(),
            onSelection = onSelection
        )
    }
}

@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun QuickRepliesFlowRow(
    optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    onSelection: (OptionItem) -> Unit,
) {
    // Buttons wrap to a new line when the width runs out, with the same small gap between buttons
    // and between lines.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = SpacingDimens.spacingS),
        horizontalArrangement = Arrangement.spacedBy(SpacingDimens.spacingS, Alignment.Start),
        verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingS, Alignment.Top)
    ) {
        // List order is kept, and the callback gets the whole option item rather than its title
        // text.
        optionItems.forEach { optionItem ->
            QuickReplyButton(optionItem.titleItem.title) { onSelection(optionItem) }
        }
    }
}

@Composable
private fun QuickReplyButton(text: String, onClick: () -> Unit) {

    // The disabled container color equals the enabled one, so a disabled button differs only by
    // its text color.
    val colors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.branding.common.buttonBackground,
        contentColor = MaterialTheme.branding.common.buttonText,
        disabledContainerColor = MaterialTheme.branding.common.buttonBackground,
        disabledContentColor = MaterialTheme.branding.common.buttonDisabledText
    )
    TextButton(
        onClick = onClick,
        shape = RoundedCornerShape(MarginDimens.marginM),
        colors = colors,
        border = BorderStroke(BorderDimens.borderThin, MaterialTheme.branding.common.buttonBorder),
        contentPadding = PaddingValues(SpacingDimens.spacingL),
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
