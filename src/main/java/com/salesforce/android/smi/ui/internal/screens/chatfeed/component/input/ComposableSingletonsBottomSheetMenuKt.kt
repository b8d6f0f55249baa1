package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import browser.colorBlend
import com.salesforce.android.smi.ui.internal.theme.icons

// Composable lambdas shared by the bottom sheet menu: menu item icons, their spacers and a preview.
internal object ComposableSingletonsBottomSheetMenuKt {
    /**
     * Camera icon at 24dp. Its tint is derived from LocalContentColor.current, so it follows
     * whatever content color surrounds the item.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            MaterialTheme.icons.camera,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint =
                colorBlend(
                    LocalContentColor.current,
                    MaterialTheme.icons.camera,
                ),
        )
    }

    /**
     * Same 24dp as the icons. Keep the spacer and icon sizes in step.
     */
    val lambda2: @Composable () -> Unit = {
        Spacer(Modifier.size(24.dp))
    }

    val lambda3: @Composable () -> Unit = {
        Icon(
            MaterialTheme.icons.file,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint =
                colorBlend(
                    LocalContentColor.current,
                    MaterialTheme.icons.file,
                ),
        )
    }

    val lambda4: @Composable () -> Unit = {
        Spacer(Modifier.size(24.dp))
    }

    val lambda5: @Composable () -> Unit = {
        Icon(
            MaterialTheme.icons.photo,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint =
                colorBlend(
                    LocalContentColor.current,
                    MaterialTheme.icons.photo,
                ),
        )
    }

    val lambda6: @Composable () -> Unit = {
        Spacer(Modifier.size(24.dp))
    }

    /**
     * Arguments are positional, so their order must match BottomSheetMenu's parameter list. The
     * three callbacks do nothing, so no choice in this preview has an effect.
     */
    val lambda7: @Composable () -> Unit = {
        BottomSheetMenu(
            true,
            3,
            { },
            { },
            { },
            DialogProperties(),
        )
    }
}
