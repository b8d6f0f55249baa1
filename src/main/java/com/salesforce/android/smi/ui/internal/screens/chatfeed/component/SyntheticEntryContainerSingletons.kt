/*
 * Preview lambdas for this screen area: one renders DorveNoBubbleEntry alone, and two hand the
 * current time in milliseconds to SyntheticEntryContainer inside different synthetic entry models.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.runtime.Composable
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.DorveNoBubbleEntry
import app.res.ChatFeedEntry
import java.util.Date

/**
 * Composable lambdas declared in SyntheticEntryContainer.kt.
 */
internal object SyntheticEntryContainerSingletons {
    val dorveNoPreview: @Composable () -> Unit = {
        DorveNoBubbleEntry()
    }

    /**
     * Date().time is read each time the lambda composes, so the timestamp differs between renders.
     */
    val timestampPreview: @Composable () -> Unit = {
        val entry = ChatFeedEntry.SyntheticEntryModel(Date().time)
        SyntheticEntryContainer(entry) {}
    }

    val timestampPreviewAlt: @Composable () -> Unit = {
        val entry = ChatFeedEntry.SyntheticTimestampModel(Date().time)
        SyntheticEntryContainer(entry) {}
    }
}
