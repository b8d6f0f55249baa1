/*
 * Entry composable for the messaging UI: it wraps the navigation host in a theme, and both are fed
 * from one shared state.
 */
package com.salesforce.android.smi.ui.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.internal.navigation.NavigationHost
import com.salesforce.android.smi.ui.internal.theme.SMITheme

@Composable
internal fun InternalMessagingInAppUI(
    uiClient: UIClient,
    onExit: () -> Unit,
    state: SMIGlobalState = SMIGlobalState.rememberGlobalState(
        LocalContext.current, uiClient, onExit
    ),
) {
    // Overrides are null unless the client is an InternalUIClient that has them set.
    SMITheme(state.colorsOverride, state.iconsOverride) {
        NavigationHost(state)
    }
}
