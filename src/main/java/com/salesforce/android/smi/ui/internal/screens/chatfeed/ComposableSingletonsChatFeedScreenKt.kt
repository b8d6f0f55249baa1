package com.salesforce.android.smi.ui.internal.screens.chatfeed

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.salesforce.android.smi.ui.internal.theme.getBranding
import com.salesforce.android.smi.ui.internal.theme.icons
import extensions.iconTint
import resources.R

/**
 * The tint comes from the branding icon color passed through iconTint with the same icon. The
 * content description gives screen readers the clear-search action label.
 */
internal val clearSearchIcon: @Composable () -> Unit = {
    Icon(
        getIcons(MaterialTheme).clearSearch(),
        contentDescription = stringResource(R.string.sta_action_clear_search),
        tint =
            iconTint(
                getBranding(MaterialTheme).colors().iconColor(),
                getIcons(MaterialTheme).clearSearch(),
            ),
    )
}
