package com.salesforce.android.smi.ui.internal.common.component

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import permission.PermissionGateScope

/**
 * A generic Composable that handles the UI flow for requesting runtime permissions.
 *
 * This component wraps the Activity Result API to provide a simple, declarative way to
 * request a permission and access the result within a composable tree.
 *
 * ### How It Works:
 *
 * 1.  **State Management:** It internally tracks the grant status of the `permission` in a
 *     `MutableState`.
 * 2.  **Launcher:** It creates a `rememberLauncherForActivityResult` launcher to handle the
 *     request.
 * 3.  **PermissionGateScope:** It provides the content block with a `PermissionGateScope`. This
 *     scope object acts as a controller, allowing the content to trigger the permission request
 *     flow.
 * 4.  **Callbacks:** When the request result is delivered, `onGranted` or `onDenied` is invoked
 *     according to the returned grant state.
 *
 * ### Parameters:
 * @param permission The string identifier for the permission to request (e.g.,
 *   `Manifest.permission.CAMERA`), or null if no permission is required.
 * @param onDenied A lambda function to be invoked if the permission is not granted.
 * @param onGranted A lambda function to be invoked if the permission is granted.
 * @param content A composable lambda that defines the UI to show. It receives a
 *   `PermissionGateScope` instance, which can be used to trigger the permission request.
 */
@Composable
internal fun PermissionGate(
    permission: String?,
    onDenied: () -> Unit,
    onGranted: () -> Unit,
    content: @Composable PermissionGateScope.() -> Unit,
) {
    // The context is used only for the initial grant check below.
    val context = LocalContext.current
    // A null permission counts as granted. The state has no remember keys, so the check runs once
    // when this gate first enters composition and is not repeated if `permission` changes.
    val isGranted = remember {
        mutableStateOf(
            permission == null || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED,
        )
    }

    // The launcher's result updates the grant state and then calls `onGranted` or `onDenied`.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted ->
            isGranted.setGranted(granted)
            if (granted) onGranted() else onDenied()
        },
    )

    // Calling the scope starts the request only when a permission is given. With null, it goes
    // straight to the callbacks, and `onGranted` runs because the state started as true.
    val scope = PermissionGateScope {
        permission?.let {
            permissionLauncher.launch(it)
            return@PermissionGateScope
        }

        // This reads the state as it is when the action runs.
        val hasGranted = isGranted.isGranted()

        if (hasGranted) {
            onGranted()
        } else if (!hasGranted) {
            onDenied()
        }
    }

    scope.content()
}

private fun MutableState<Boolean>.setGranted(isGranted: Boolean) {
    value = isGranted
}

private fun MutableState<Boolean>.isGranted(): Boolean { return value }
