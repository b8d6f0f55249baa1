/*
 * Renders a system message in the chat feed as one or two centered lines of small text, followed
 * by a page divider. The public composable lays out the padded block. It delegates each line to a
 * private helper that fixes color, alignment and typography, so the title and the optional
 * subtitle always look the same.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.dimens.AppDimens.SpacingDimens
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.pageDivider
import com.salesforce.android.smi.ui.internal.theme.branding

@Composable
internal fun SystemMessageTextEntry(text: String, subtitle: String? = null) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = SpacingDimens.spacingXl,
                    vertical = SpacingDimens.spacingS
                ),
            verticalArrangement = Arrangement.spacedBy(
                SpacingDimens.spacingS,
                Alignment.CenterVertically
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SystemText(text)
            // A null subtitle renders only the first line. Otherwise both lines are stacked with
            // spacingS between them.
            subtitle?.let {
                SystemText(it)
            }
        }
        pageDivider()
    }
}

@Composable
private fun SystemText(text: String) {
    // Reuses the branding timestamp color but forces alpha to 1.0, so the text is fully opaque
    // even when that color is translucent.
    Text(
        text = text,
        color = MaterialTheme.branding.chatFeed.getTimestamp().copy(alpha = 1.0f),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall
    )
}
