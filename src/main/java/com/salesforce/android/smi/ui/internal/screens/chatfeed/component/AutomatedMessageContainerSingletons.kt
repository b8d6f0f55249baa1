package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.runtime.Composable
import com.salesforce.android.smi.ui.internal.common.preview.PreviewTestData
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.unknownEntry
import model.EntryModel

/**
 * Composable lambdas declared in AutomatedMessageContainer.kt.
 */
internal object AutomatedMessageContainerSingletons {
    /**
     * Passes the given content through unchanged, so this slot adds no layout of its own. Being a
     * val in an object, one lambda instance is reused.
     */
    val contentSlot: @Composable (@Composable () -> Unit) -> Unit = { innerContent ->
        innerContent()
    }

    val unknownEntryPreview: @Composable () -> Unit = {
        unknownEntry(removeTimestamp = false)
    }

    /**
     * The entry is rebuilt on every composition because nothing remembers it; it wraps an outgoing
     * message entry.
     */
    val automatedMessagePreview: @Composable () -> Unit = {
        val entry = EntryModel.AutomatedMessageState(
            PreviewTestData.createMessageEntry(isOutgoing = true)
        )
        automatedEntryContainer(entry, null) {}
    }
}
