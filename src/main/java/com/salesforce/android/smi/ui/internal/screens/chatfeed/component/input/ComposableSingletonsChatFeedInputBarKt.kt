/*
 * Holds composable lambdas for the chat feed input bar: one text label that needs a RowScope
 * receiver, and four preview layouts. Each preview puts its content in a Column aligned to the top
 * and start. Its callbacks are empty, so nothing sent, typed or started goes anywhere. lambda2 and
 * lambda4 pass the same arguments (chat inactive, attach button shown). lambda3 hides the attach
 * button, and lambda5 renders ChatFeedInputBarPlaceholder instead of the real bar.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.AppDimens
import app.res.ResourceIds

// Composable lambdas shared by the chat feed input bar: the button label and preview layouts.
internal object ComposableSingletonsChatFeedInputBarKt {
    /**
     * The RowScope receiver means it can only run inside a row scope. The text is resolved from
     * ResourceIds.dorveNoButtonLabel at composition time, padded by
     * AppDimens.SpacingDimens.spacingS and styled titleMedium.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.dorveNoButtonLabel),
            modifier = Modifier.padding(AppDimens.SpacingDimens.spacingS),
            style = MaterialTheme.typography.titleMedium,
        )
    }

    val lambda2: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // onSend discards both the message String and the List<Uri> of attachments.
            // sendTypingEvent and onMidSessionStart do nothing, and isDorveNoRequired is false.
            ChatFeedInputBar(
                isChatActive = false,
                showAttachButton = true,
                onSend = { _: String, _: List<Uri> -> },
                sendTypingEvent = { },
                isDorveNoRequired = false,
                onMidSessionStart = { },
            )
        }
    }

    val lambda3: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This differs from lambda2 only in showAttachButton = false, giving the bar without
            // an attach control.
            ChatFeedInputBar(
                isChatActive = false,
                showAttachButton = false,
                onSend = { _: String, _: List<Uri> -> },
                sendTypingEvent = { },
                isDorveNoRequired = false,
                onMidSessionStart = { },
            )
        }
    }

    val lambda4: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The arguments match lambda2 one for one: chat inactive, attach button shown,
            // isDorveNoRequired false and all callbacks empty.
            ChatFeedInputBar(
                isChatActive = false,
                showAttachButton = true,
                onSend = { _: String, _: List<Uri> -> },
                sendTypingEvent = { },
                isDorveNoRequired = false,
                onMidSessionStart = { },
            )
        }
    }

    val lambda5: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only showAttachButton is passed here, set to true. The placeholder takes no send or
            // typing callbacks in this call.
            ChatFeedInputBarPlaceholder(showAttachButton = true)
        }
    }
}
