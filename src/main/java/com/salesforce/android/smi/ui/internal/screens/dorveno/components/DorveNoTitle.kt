/*
 * Shows a centered title across the full width, with text from viewMode.mapToString(). The color
 * comes from the dorveNo branding and the font from the theme's titleLarge style.
 */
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
import com.salesforce.android.smi.ui.internal.theme.branding
import dorveno.mapToString

@Composable
internal fun DorveNoTitle(viewMode: DorveNoViewMode) {

    // Despite its name, isActive holds the dorveNo branding color set, not a flag, and only its
    // dorvenoText color is used here.
    val isActive = MaterialTheme.branding.dorveNo

    Text(
        text = viewMode.mapToString(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppDimens.SpacingDimens.spacingM),
        color = isActive.dorvenoText,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge
    )
}
