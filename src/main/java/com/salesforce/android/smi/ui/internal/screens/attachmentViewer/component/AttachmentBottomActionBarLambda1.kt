package com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ResourceIds
import browser.blend
import com.salesforce.android.smi.ui.internal.theme.getBranding
import com.salesforce.android.smi.ui.internal.theme.getIcons

/**
 * Used as the content of SaveFileButton. Its tint is the branding icon tint passed through blend
 * with the same save-file icon that is drawn.
 */
@Composable
internal fun SaveFileButtonIcon() {
    Icon(
        MaterialTheme.getIcons().saveFileIcon(),
        contentDescription = stringResource(ResourceIds.saveFileDescription),
        tint = MaterialTheme.getBranding().colors().iconTint()
            .blend(MaterialTheme.getIcons().saveFileIcon()),
    )
}
