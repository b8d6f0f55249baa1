/*
 * Shows one full-width button with a fixed label, using colors from the branding's dorveNo set, or
 * shows nothing at all when visible is false. Tapping the button only calls onClick; the button
 * keeps no state of its own.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.AppDimens
import app.res.ResourceIds
import com.salesforce.android.smi.ui.internal.theme.branding

@Composable
internal fun DorveNoButton(visible: Boolean = true, onClick: () -> Unit) {

    // The branding colors are read before the visibility check, so they are read on every
    // composition, even while the button is hidden.
    val dorvenoButtonColors = MaterialTheme.branding.dorveNo

    // When visible is false, nothing is emitted, so the padded Row takes up no space in the
    // layout.
    if (visible) {
        Row(
            modifier = Modifier.padding(AppDimens.SpacingDimens.spacingL),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The active colors come from the branding, and the disabled colors come from the
            // Material defaults. No enabled flag is passed, so the button always uses its default
            // enabled state.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(AppDimens.MarginDimens.marginXs),
                colors = ButtonColors(
                    containerColor = dorvenoButtonColors.dorvenoButton,
                    contentColor = dorvenoButtonColors.dorvenoButtonText,
                    disabledContainerColor = ButtonDefaults.buttonColors().disabledContainerColor,
                    disabledContentColor = ButtonDefaults.buttonColors().disabledContentColor
                )
            ) {
                // The label text comes from a string resource, not from a parameter, so callers
                // can't change it.
                Text(
                    text = stringResource(id = ResourceIds.dorveNoButtonLabel),
                    modifier = Modifier.padding(AppDimens.SpacingDimens.spacingS),
                    style = MaterialTheme.typography.titleMedium
                )
            }

        }
    }
}
