/*
 * Shows an indeterminate circular spinner whose color and track color default to the theme's
 * transcript branding.
 */
package com.salesforce.android.smi.ui.internal.common.component

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Custom loading spinner that allows for the colors of the spinner to change
 */
@Composable
internal fun LoadingSpinner(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.branding.transcript.progressIndicator,
    trackColor: Color = MaterialTheme.branding.transcript.progressIndicatorBackground
){
    // With no progress value given, the indicator spins continuously instead of showing a
    // fraction.
    CircularProgressIndicator(modifier = modifier, color = color, trackColor = trackColor)
}
