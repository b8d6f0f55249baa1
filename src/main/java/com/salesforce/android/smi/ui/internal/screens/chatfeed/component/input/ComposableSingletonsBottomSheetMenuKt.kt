/*
 * Holds composable lambdas in a singleton object, so each property is built once and every reader
 * gets the same lambda instance. The three icon lambdas draw a theme icon at 24 dp, tinted from
 * the current content color blended with that same icon. The three spacers reserve an identical 24
 * dp square. menuPreview renders BottomSheetMenu with fixed arguments and empty callbacks.
 */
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
import browser.blend
import com.salesforce.android.smi.ui.internal.theme.icons

// Composable lambdas shared by the bottom sheet menu: menu item icons, their spacers and a preview.
internal object ComposableSingletonsBottomSheetMenuKt {
    /**
     * The tint is read from LocalContentColor.current on each composition, so it follows the
     * content color of the enclosing scope. The null contentDescription makes the icon decorative
     * for accessibility services.
     */
    val cameraIcon: @Composable () -> Unit = {
        Icon(
            MaterialTheme.icons.camera,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint =
                LocalContentColor.current.blend(MaterialTheme.icons.camera),
        )
    }

    /**
     * Its 24 dp matches the icon size, so putting this spacer in place of an icon keeps the same
     * footprint.
     */
    val cameraSpacer: @Composable () -> Unit = {
        Spacer(Modifier.size(24.dp))
    }

    val fileIcon: @Composable () -> Unit = {
        Icon(
            MaterialTheme.icons.file,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint =
                LocalContentColor.current.blend(MaterialTheme.icons.file),
        )
    }

    val fileSpacer: @Composable () -> Unit = {
        Spacer(Modifier.size(24.dp))
    }

    val photoIcon: @Composable () -> Unit = {
        Icon(
            MaterialTheme.icons.photo,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint =
                LocalContentColor.current.blend(MaterialTheme.icons.photo),
        )
    }

    val photoSpacer: @Composable () -> Unit = {
        Spacer(Modifier.size(24.dp))
    }

    /**
     * The arguments are positional: true, 3, three no-op lambdas and default DialogProperties, so
     * no menu action does anything here.
     */
    val menuPreview: @Composable () -> Unit = {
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
