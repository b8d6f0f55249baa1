/*
 * Keeps preview lambdas that each render sample content on its own. One shows a Text from a string
 * resource with small horizontal spacing. The other four build a ParticipantMessage from preview
 * data and render it in ConversationEntryContainer. These four differ in two ways: a freshly
 * created local entry versus the shared textEntry, and the default enabled state versus isEnabled
 * set to false.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.salesforce.android.smi.ui.internal.common.preview.PreviewTestData
import app.dimens.AppDimens
import app.res.ResourceIds
import automatedmessage.AutomatedMessageModel

/**
 * Composable lambdas declared in ComposedEntryContainer.kt.
 */
internal object ComposedEntryContainerSingletons {
    val textPreview: @Composable () -> Unit = {
        Text(
            text = stringResource(ResourceIds.composedEntryText),
            modifier = Modifier
                .padding(horizontal = AppDimens.SpacingDimens.spacingS)
        )
    }

    /**
     * Every container call here passes null, three empty callbacks and an empty trailing lambda,
     * so only the entry changes what is drawn.
     */
    val entryPreview: @Composable () -> Unit = {
        val entry = AutomatedMessageModel.ParticipantMessage(PreviewTestData.createMessageEntry(isLocal = true))
        ConversationEntryContainer(entry, null, {}, {}, {}) {}
    }

    /**
     * apply sets isEnabled on the new wrapper before it is handed over, so the container only ever
     * sees the disabled state.
     */
    val disabledEntryPreview: @Composable () -> Unit = {
        val disabledEntry = AutomatedMessageModel.ParticipantMessage(PreviewTestData.createMessageEntry(isLocal = true))
            .apply { isEnabled = false }

        ConversationEntryContainer(disabledEntry, null, {}, {}, {}) {}
    }

    /**
     * Uses the shared PreviewTestData.textEntry rather than a new local entry.
     */
    val sentEntryPreview: @Composable () -> Unit = {
        val sendingEntry = AutomatedMessageModel.ParticipantMessage(PreviewTestData.textEntry)

        ConversationEntryContainer(sendingEntry, null, {}, {}, {}) {}
    }

    val disabledOptionPreview: @Composable () -> Unit = {
        val disabledEntry = AutomatedMessageModel.ParticipantMessage(PreviewTestData.textEntry)
            .apply { isEnabled = false }

        ConversationEntryContainer(disabledEntry, null, {}, {}, {}) {}
    }
}
