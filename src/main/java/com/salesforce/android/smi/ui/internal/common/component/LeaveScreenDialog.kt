/*
 * Draws a full-height leave confirmation: a centered title and subtitle fill the free space, with
 * a leave button stacked above a cancel button below them. The composable holds no state. The
 * caller supplies every string and both callbacks, and each tap goes straight to its lambda.
 */
package com.salesforce.android.smi.ui.internal.common.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import branding.TranscriptBranding
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Full-height confirmation with leave and cancel actions. Every color comes from colors, so the
 * theme's transcript branding sets the look when a caller passes none.
 */
@Composable
internal fun LeaveScreenDialog(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    leaveText: String,
    cancelText: String,
    onLeaveSelected: () -> Unit,
    onCancelSelected: () -> Unit,
    colors: TranscriptBranding = MaterialTheme.branding.transcript,
) {
    val background = colors.background

    // Padding comes before background in the chain, so the 12dp margin stays outside the colored
    // area. Children are spaced 12dp apart and centered horizontally.
    Column(
        modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(12.dp)
            .background(background),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this row all the height left after the two button rows and the gaps,
        // which pushes the buttons to the bottom. The text is centered vertically in the space
        // left over.
        Row(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Stacks the title and subtitle 8dp apart, each inset 16dp on both sides and
            // center-aligned, so wrapped lines stay centered.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = title,
                    style = MaterialTheme.typography.titleLarge,
                    color = colors.text,
                    textAlign = TextAlign.Center,
                )

                // No style is passed, so the subtitle uses the default text style, not titleLarge.
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = subTitle,
                    textAlign = TextAlign.Center,
                    color = colors.text,
                )
            }
        }



        // The leave action comes first, so it sits above cancel. It uses its own leave colors from
        // the branding.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = leaveText,
                onClick = onLeaveSelected,
                containerColor = colors.buttonLeave,
                contentColor = colors.buttonLeaveText
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel uses the separate cancel colors, so the two actions can look different.
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = cancelText,
                onClick = onCancelSelected,
                containerColor = colors.buttonCancel,
                contentColor = colors.buttonCancelText
            )
        }

    }
}
