package com.salesforce.android.smi.ui.internal.common.component

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.salesforce.android.smi.ui.internal.theme.getBranding

/**
 * Custom loading spinner that allows for the colors of the spinner to change
 */
@Composable
internal fun LoadingSpinner(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.getBranding().colors.primary,
    trackColor: Color = MaterialTheme.getBranding().colors.track
){
    // Colors a caller leaves out are read from the branding in effect at the call, so callers pass
    // them only to override it.
    CircularProgressIndicator(modifier = modifier, color = color, trackColor = trackColor)
}
