/*
 * Wraps the Material 3 AlertDialog so callers pass string resource ids instead of composables.
 */
package com.salesforce.android.smi.ui.internal.common.component

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A confirm/dismiss dialog whose title, body and button labels are string resources.
 */
@Composable
internal fun AlertDialog(
    @StringRes title: Int,
    @StringRes text: Int,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    @StringRes dismissButtonTextId: Int,
    @StringRes confirmButtonTextId: Int,
) {
    // The dismiss button calls onDismissRequest, so it acts like dismissing from outside; only the
    // confirm button calls onConfirm. Neither closes the dialog itself: it shows for as long as
    // the caller keeps composing it.
    androidx.compose.material3.AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(confirmButtonTextId)) } },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(dismissButtonTextId)) } },
        title = { Text(stringResource(title)) },
        text = { Text(stringResource(text)) },
    )
}
