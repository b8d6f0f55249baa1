package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.AppDimens.SpacingDimens
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input.ChatFeedInputBarPlaceholder
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Stands in for the whole chat feed while it loads: shimmering message placeholders above a
 * disabled input bar, which shows the attach button when [showAttachButton] is true.
 */
@Composable
internal fun LoadingFeedPlaceholder(showAttachButton: Boolean) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.branding.loading.background)) {
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth().padding(SpacingDimens.spacingL),
            verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingL, Alignment.Bottom),
        ) {
            repeat(4) { ComposedEntryPlaceholder() }
        }
        ChatFeedInputBarPlaceholder(showAttachButton = showAttachButton)
    }
}
