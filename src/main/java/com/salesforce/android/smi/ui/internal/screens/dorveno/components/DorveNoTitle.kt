package com.salesforce.android.smi.ui.internal.screens.dorveno.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.dimens.AppDimens
import com.salesforce.android.smi.ui.internal.screens.dorveno.DorveNoViewMode
import com.salesforce.android.smi.ui.internal.theme.getBranding
import dorveno.mapToString

@Composable
internal fun DorveNoTitle(viewMode: DorveNoViewMode) {

    val isActive = getBranding(MaterialTheme).dorveno

    // The title text depends on viewMode. It is centered across the full width.
    Text(
        text = mapToString(viewMode),
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppDimens.Spacing.spacingM),
        color = isActive.dorvenoText,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge
    )
}
