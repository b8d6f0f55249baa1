/*
 * Holds Compose lambdas as shared single values: a slot that adds nothing around its content, and
 * two parameterless previews that render an inbound UnknownEntry and an AutomatedEntryContainer
 * built from preview test data.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.runtime.Composable
import com.salesforce.android.smi.ui.internal.common.preview.PreviewTestData
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.UnknownEntry
import automatedmessage.AutomatedMessageModel

/**
 * Composable lambdas declared in AutomatedMessageContainer.kt.
 */
internal object AutomatedMessageContainerSingletons {
    /**
     * Calls the passed content directly, so the result is exactly the inner content's output with
     * no wrapping layout.
     */
    val contentSlot: @Composable (@Composable () -> Unit) -> Unit = { innerContent ->
        innerContent()
    }

    val unknownEntryPreview: @Composable () -> Unit = {
        UnknownEntry(isOutbound = false)
    }

    /**
     * Wraps a locally created entry in AutomatedMessageState, then passes null as the second
     * argument and an empty trailing lambda.
     */
    val automatedMessagePreview: @Composable () -> Unit = {
        val entry = AutomatedMessageModel.AutomatedMessageState(
            PreviewTestData.createMessageEntry(isLocal = true)
        )
        AutomatedEntryContainer(entry, null) {}
    }
}
