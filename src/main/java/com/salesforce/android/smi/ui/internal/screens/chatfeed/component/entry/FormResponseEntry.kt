/*
 * Shows a chat bubble that reports how a form submission is going. Each of the two
 * FormResponseEntry overloads reduces its input to a FormResponseState: one takes a conversation
 * entry's delivery status, the other a returned FormResult. FormResponseBubble then uses that one
 * state to pick both the message text and the icon shown inside a MessageBubble. FormResponseIcon
 * draws the status glyph, with a tint taken from the theme.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource

import app.dimens.AppDimens
import app.res.ResourceIds

import browser.blend

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.MessageBubble
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

/**
 * This overload can only produce Loading or Error, never Submitted; only a FormResult passed to
 * the other overload reaches Submitted.
 */
@Composable
internal fun FormResponseEntry(
    isOutbound: Boolean,
    conversationEntryStatus: ConversationEntryStatus
) {
    // Any status other than an error is still shown as pending.
    val state = when (conversationEntryStatus) {
        ConversationEntryStatus.Error -> FormResponseState.Error
        else -> FormResponseState.Loading
    }
    FormResponseBubble(isOutbound = isOutbound, state = state)
}

@Composable
internal fun FormResponseEntry(
    isOutbound: Boolean,
    formResult: FormResult
) {
    // There is no else branch, so adding a FormResult subtype stops this when from compiling until
    // it gets its own case.
    val state = when (formResult) {
        is FormResult.FormErrorResult -> FormResponseState.Error
        is FormResult.FormRecordsResult -> FormResponseState.Submitted
    }
    FormResponseBubble(isOutbound = isOutbound, state = state)
}

@Composable
private fun FormResponseBubble(
    isOutbound: Boolean,
    state: FormResponseState
) {
    // The same state drives the icon choice further down, so the text and the icon always describe
    // the same outcome.
    val message = when (state) {
        FormResponseState.Loading -> stringResource(id = ResourceIds.form_response_loading_message)
        FormResponseState.Error -> stringResource(id = ResourceIds.form_response_error_message)
        FormResponseState.Submitted -> stringResource(id = ResourceIds.form_response_submitted_message)
    }
    // isOutbound is passed through unchanged as isLocal.
    MessageBubble(
        isLocal = isOutbound,
        icon = {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = AppDimens.SpacingDimens.spacingM),
                contentAlignment = Alignment.Center,
            ) {
                when (state) {
                    // The spinner is indeterminate because no progress value exists. It takes the
                    // current content color so it matches the text.
                    FormResponseState.Loading -> CircularProgressIndicator(
                        modifier = Modifier.size(AppDimens.PaddingDimens.paddingMedium),
                        color = LocalContentColor.current,
                        trackColor = ProgressIndicatorDefaults.circularIndeterminateTrackColor
                    )
                    FormResponseState.Error -> FormResponseIcon(
                        MaterialTheme.icons.error,
                        MaterialTheme.branding.common.iconError
                    )
                    // Submitted uses FormResponseIcon's default iconForeground tint, while Error
                    // passes iconError explicitly.
                    FormResponseState.Submitted -> FormResponseIcon(MaterialTheme.icons.statusSent)
                }
            }
        },
        content = {
            Text(
                text = message,
                color = LocalContentColor.current,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    )
}

/**
 * The icon is decorative (null contentDescription) because the message text carries the meaning.
 * Its size matches the spinner, so every state fills the same slot.
 */
@Composable
private fun FormResponseIcon(painter: Painter, tint: Color = MaterialTheme.branding.common.iconForeground) {
    Icon(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.size(AppDimens.PaddingDimens.paddingMedium),
        tint = tint.blend(painter),
    )
}
