/*
 * Shows a system web view message as an agent-side rich link, drawing the bubble tail only when
 * expanded.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.runtime.Composable
import java.net.URL

@Composable
internal fun SystemMessageWebViewEntry(expanded: Boolean, title: String, url: URL?) {
    RichLinkEntry(
        isAgent = true,
        showTail = expanded,
        title = title,
        url = url,
    )
}
