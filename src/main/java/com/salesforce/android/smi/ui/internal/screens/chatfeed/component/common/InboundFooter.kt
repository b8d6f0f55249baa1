/*
 * Renders the footer under an inbound chat message as one full-width row of three small texts: the
 * sender name, a separator from string resources and the formatted timestamp. All three use the
 * branding timestamp color and the small body type style.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import es.zenvivex.laligatv.R
import com.salesforce.android.smi.ui.internal.common.domain.extensions.visible
import com.salesforce.android.smi.ui.internal.theme.branding

import app.dimens.AppDimens.PaddingDimens
import app.dimens.AppDimens.SpacingDimens

import util.TimeFormatter

@Composable
private fun FooterText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.branding.chatFeed.getTimestamp(),
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
fun InboundFooter(name: String, timestamp: Long, visible: Boolean = true) {
    // Formatting once lets the shown time and the row's content description use the same string.
    val formattedTime = TimeFormatter.formatTimestamp(timestamp)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .visible(visible) {
                // This start padding adds two dimensions and is handed to the visible extension
                // along with the visible flag.
                Modifier.padding(start = PaddingDimens.paddingLarge + SpacingDimens.spacingS)
            }
            .semantics { contentDescription = formattedTime },
        horizontalArrangement = Arrangement.spacedBy(SpacingDimens.spacingXs, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        FooterText(name)
        // Using a string resource lets the separator be localized.
        FooterText(stringResource(R.string.chat_feed_msg_spacer_separator_text))
        FooterText(formattedTime)
    }
}
