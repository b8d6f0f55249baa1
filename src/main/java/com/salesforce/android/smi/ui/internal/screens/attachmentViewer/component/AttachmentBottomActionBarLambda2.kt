/*
 * Draws the theme's share icon with the trailing-action description string for accessibility,
 * tinted by calling blend on the branding icon foreground color with the share icon.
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
internal fun AttachmentBottomActionBarLambda2() {
    // This only draws the icon, so any tap handling has to come from whatever composable wraps it.
    Icon(
        MaterialTheme.icons.share,
        contentDescription = stringResource(ResourceIds.trailingActionDescription),
        tint = MaterialTheme.branding.common.iconForeground
            .blend(MaterialTheme.icons.share),
    )
}
