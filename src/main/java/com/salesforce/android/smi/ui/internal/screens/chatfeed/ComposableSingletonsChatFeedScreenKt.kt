/*
 * Defines a reusable composable icon for clearing a search field.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ResourceIds
import browser.blend
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

/**
 * The tint is the branding iconForeground color passed through blend together with the same cancel
 * icon that is drawn.
 */
internal val clearSearchIcon: @Composable () -> Unit = {
    Icon(
        MaterialTheme.icons.cancel,
        contentDescription = stringResource(ResourceIds.clearSearchDescription),
        tint =
            MaterialTheme.branding.common.iconForeground.blend(
                MaterialTheme.icons.cancel,
            ),
    )
}
