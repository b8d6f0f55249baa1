/*
 * Holds fixed composable lambdas: three empty action-row lambdas and an empty content lambda. A
 * fifth lambda renders ScreenScaffold with the third and fourth of these as its actions and
 * content.
 */
package com.salesforce.android.smi.ui.internal.common.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("TooManyFunctions")
class ComposableSingletonsScreenScaffoldKt {
    companion object {
        @JvmField
        val lambda1: @Composable RowScope.((String) -> Unit) -> Unit = {}

        @JvmField
        val lambda2: @Composable RowScope.((String) -> Unit) -> Unit = {}

        @JvmField
        val lambda3: @Composable RowScope.((String) -> Unit) -> Unit = {}

        @JvmField
        val lambda4: @Composable (PaddingValues, (String) -> Unit) -> Unit = { _, _ -> }

        /**
         * Uses lambda3 and lambda4 from this same companion, so the scaffold gets an empty actions
         * row and an empty content area.
         */
        @JvmField
        val lambda5: @Composable () -> Unit = {
            ScreenScaffold(
                "Title Text",
                {},
                actions = lambda3,
                content = lambda4,
            )
        }
    }
}
