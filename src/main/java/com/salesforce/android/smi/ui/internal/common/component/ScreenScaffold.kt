/*
 * Wraps the Material 3 Scaffold into a screen frame with a single-line title bar, an optional back
 * button, an action slot and a snackbar host. The string-resource overload resolves its title and
 * forwards every argument to the String overload, which owns all the state. The action slot and
 * the content slot both receive the same showSnackBar callback. Each call goes through the private
 * helper, which cancels the previous message's job before launching a new one, so a newer message
 * replaces the one on screen instead of waiting behind it. A tap anywhere on the scaffold clears
 * focus.
 */
package com.salesforce.android.smi.ui.internal.common.component

import androidx.annotation.StringRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import browser.blend
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.res.ResourceIds

/**
 * Resolves titleRes with stringResource during composition, so the title follows the current
 * locale and configuration; the other defaults match the String overload.
 */
@Composable
fun ScreenScaffold(
    @StringRes titleRes: Int,
    onBack: () -> Unit,
    navigationIcon: Painter? = MaterialTheme.icons.arrowBack,
    actions: @Composable RowScope.(showSnackBar: (String) -> Unit) -> Unit = {},
    containerColor: Color = MaterialTheme.colorScheme.background,
    content: @Composable (PaddingValues, showSnackBar: (String) -> Unit) -> Unit,
) {
    ScreenScaffold(
        title = stringResource(titleRes),
        onBack = onBack,
        navigationIcon = navigationIcon,
        actions = actions,
        containerColor = containerColor,
        content = content,
    )
}

/**
 * Keeps the host state, coroutine scope and last snackbar job in remember, so they survive
 * recomposition and are shared by the top bar actions and the content.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ScreenScaffold(
    title: String,
    onBack: () -> Unit,
    navigationIcon: Painter? = MaterialTheme.icons.arrowBack,
    actions: @Composable RowScope.(showSnackBar: (String) -> Unit) -> Unit = {},
    containerColor: Color = MaterialTheme.colorScheme.background,
    content: @Composable (PaddingValues, showSnackBar: (String) -> Unit) -> Unit,
) {
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // Only the most recent job is kept. Each showSnackBar call overwrites it with the newly
    // launched job. It starts as null, so the first call has nothing to cancel.
    val snackbarJob = remember { mutableStateOf<Job?>(null) }
    val focusManager = LocalFocusManager.current

    // Keying pointerInput on Unit installs the tap detector once rather than restarting it on
    // every recomposition.
    Scaffold(modifier = Modifier.pointerInput(Unit) {
        detectTapGestures(onTap = {
            focusManager.clearFocus()
        })
    },
        topBar = {
            val colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.branding.common.navigationBackground,
            )
            TopAppBar(
                title = {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.branding.common.navigationText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                },
                modifier = Modifier.semantics { heading() },
                navigationIcon = {
                    navigationIcon?.let { icon ->
                        IconButton(onClick = onBack) {
                            // Emitted only when navigationIcon is non-null; passing null leaves
                            // the bar without a button, and onBack is then never invoked from the
                            // bar.
                            Icon(
                                painter = icon,
                                contentDescription = stringResource(id = ResourceIds.navigationIconDescription),
                                tint = MaterialTheme.branding.common.navigationIcon.blend(icon),
                            )
                        }
                    }
                },
                actions = {
                    actions { snackBarText ->
                        snackbarJob.value = showSnackBar(
                            snackBarText = snackBarText,
                            snackbarHostState = snackbarHostState,
                            coroutineScope = coroutineScope,
                            previousJob = snackbarJob.value,
                        )
                    }
                },
                colors = colors,
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = containerColor,
        content = { paddingValues ->
            content(paddingValues) { snackBarText ->
                snackbarJob.value = showSnackBar(
                    snackBarText = snackBarText,
                    snackbarHostState = snackbarHostState,
                    coroutineScope = coroutineScope,
                    previousJob = snackbarJob.value,
                )
            }
        },
    )
}

/**
 * Cancels the previous snackbar job and launches a new job which calls snackbarHostState.showSnackbar.
 */
private fun showSnackBar(
    snackBarText: String,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    previousJob: Job?,
): Job {
    // Cancelling the coroutine suspended in showSnackbar dismisses the snackbar it is showing;
    // without this, SnackbarHostState would queue the messages and show them one after another.
    previousJob?.cancel()
    // Launched in the composition's scope, so the job is cancelled when ScreenScaffold leaves the
    // composition.
    val snackbarJob = coroutineScope.launch {
        snackbarHostState.showSnackbar(
            message = snackBarText,
        )
    }
    // Callers store this job and pass it back as previousJob on the next call. For example, a
    // second message that arrives while the first is showing cancels the first and appears at
    // once.
    return snackbarJob
}
