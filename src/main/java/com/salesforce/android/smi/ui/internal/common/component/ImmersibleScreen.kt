/*
 * Switches one screen between a normal scaffolded view and a full-screen dialog, both driven by a
 * single remembered boolean. Each view calls the same content lambda with a ConsentsEvent holding
 * the current flag, a toggle, and a snackbar callback. Tapping the normal view opens the dialog,
 * and dismissing or tapping the dialog closes it. Each view fades in or out as the flag flips.
 */
package com.salesforce.android.smi.ui.internal.common.component

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.salesforce.android.smi.ui.internal.common.domain.extensions.subtleClickable
import com.salesforce.android.smi.ui.internal.theme.icons
import display.setViewAlpha
import immersive.ConsentsEvent

/**
 * A wrapper around [DefaultScreen] which handles immersible behavior.
 */
@Composable
internal fun ImmersibleScreen(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    onClose: () -> Unit,
    content: @Composable (ConsentsEvent) -> Unit,
    visible: Boolean = false
) {
    // Keyed on visible, so a new visible argument replaces the state and resets the mode. The
    // remember(state) lambdas below are rebuilt only when this state object is replaced.
    val state = remember(visible) { mutableStateOf(visible) }
    var isShown by state
    // The two AnimatedVisibility blocks take opposite values of isShown. Outside the fade
    // transition, only one of them is on screen.
    AnimatedVisibility(
        visible = !isShown,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // A tap anywhere on the column sets isShown to true. Back calls onClose and leaves the
        // state unchanged.
        DefaultScreen(
            modifier = modifier,
            title = stringResource(titleRes),
            onClick = remember(state) { { isShown = true } },
            onBack = onClose
        ) { snackBar ->
            content(
                ConsentsEvent(
                    isShown,
                    remember(state) { { isShown = isShown.not() } },
                    snackBar
                )
            )
        }
    }

    AnimatedVisibility(
        visible = isShown,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // A dismiss request, or a tap on the full-screen box, sets isShown back to false.
        ImmersiveDialog(
            modifier = modifier,
            onDismiss =  remember(state) { { isShown = false } }
        ) {

            // The snackbar callback here is a no-op, so any message the content sends while
            // immersive is dropped.
            content(
                ConsentsEvent(
                    isShown,
                    remember(state) { { isShown = isShown.not() } },
                    {}
                )
            )
        }
    }
}

/**
 * Forwards ScreenScaffold's showSnackBar to content and stacks the content at the bottom, centred
 * horizontally.
 */
@Composable
private fun DefaultScreen(
    modifier: Modifier,
    title: String,
    onClick: () -> Unit,
    onBack: () -> Unit,
    content: @Composable (showSnackBar: (String) -> Unit) -> Unit
) = ScreenScaffold(
    title = title,
    onBack = onBack,
    navigationIcon = MaterialTheme.icons.arrowBack
) { innerPadding, showSnackBar ->
    Column(
        modifier = modifier
            .subtleClickable(onClick)
            .padding(innerPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = { content(showSnackBar) }
    )
}

/**
 * Turning off usePlatformDefaultWidth lets the dialog content fill the whole window instead of the
 * platform's default dialog width.
 */
@Composable
private fun ImmersiveDialog(
    modifier: Modifier,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) = Dialog(
    onDismissRequest = onDismiss,
    // Force composable to full screen
    properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
) {
    LocalView.current.setViewAlpha()
    Box(
        modifier = modifier
            .fillMaxSize()
            .subtleClickable(onClick = onDismiss),
        content = { content() }
    )
}
