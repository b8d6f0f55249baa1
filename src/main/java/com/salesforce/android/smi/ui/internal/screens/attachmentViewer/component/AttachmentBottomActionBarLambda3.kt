/*
 * Puts SaveFileButtonIcon inside a clickable icon button.
 */
package com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import permission.PermissionGateScope

@Composable
internal fun PermissionGateScope.SaveFileButton() {
    // A tap calls onPermission from the PermissionGateScope receiver, so this can only be called
    // within that scope.
    IconButton(
        onClick = onPermission,
        content = { SaveFileButtonIcon() },
    )
}
