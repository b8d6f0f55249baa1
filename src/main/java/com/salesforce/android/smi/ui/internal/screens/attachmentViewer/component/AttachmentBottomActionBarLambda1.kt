/*
 * Draws the theme's download icon with the save-file description string for accessibility, tinted
 * by calling blend on the branding icon foreground color with that same icon.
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

/**
 * Has no click handling of its own; SaveFileButton places it inside a clickable button.
 */
@Composable
internal fun SaveFileButtonIcon() {
    Icon(
        MaterialTheme.icons.download,
        contentDescription = stringResource(ResourceIds.saveFileDescription),
        tint = MaterialTheme.branding.common.iconForeground
            .blend(MaterialTheme.icons.download),
    )
}
