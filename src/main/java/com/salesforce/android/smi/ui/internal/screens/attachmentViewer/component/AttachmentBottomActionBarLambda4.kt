/*
 * Draws the theme's cancel icon with the leading-action description string for accessibility,
 * tinted by calling blend on the branding icon foreground color with the cancel icon.
 */
package com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ResourceIds
import browser.blend
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

@Composable
internal fun PreviousAttachmentButtonIcon() {
    // This only draws the icon, so tap handling has to come from the composable that wraps it.
    Icon(
        MaterialTheme.icons.cancel,
        contentDescription = stringResource(ResourceIds.leadingActionDescription),
        tint = MaterialTheme.branding.common.iconForeground
            .blend(MaterialTheme.icons.cancel),
    )
}
