/*
 * Shows a chat transcript as a paged PDF and lets the user save or share it. TranscriptViewerRoute
 * builds the view model with a factory bound to the global state and starts transcript retrieval
 * once. It then passes the collected Result<File> and context-bound save and share callbacks into
 * TranscriptViewerScreen. The screen draws a loading, success or unavailable state, and it sends
 * back presses to a leave-confirmation dialog instead of leaving directly. Once the transcript
 * file becomes available, the share callback is invoked automatically.
 */
package com.salesforce.android.smi.ui.internal.screens.transcriptViewer

import android.Manifest
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.data
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.common.component.LeaveScreenDialog
import com.salesforce.android.smi.ui.internal.common.component.LoadingSpinner
import com.salesforce.android.smi.ui.internal.common.component.PermissionGate
import com.salesforce.android.smi.ui.internal.common.component.ScreenScaffold
import com.salesforce.android.smi.ui.internal.common.domain.extensions.saveMedia
import com.salesforce.android.smi.ui.internal.common.domain.extensions.shareFile
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component.PdfPager
import com.salesforce.android.smi.ui.internal.theme.branding
import app.dimens.AppDimens
import java.io.File
import kotlinx.coroutines.launch
import app.res.ResourceIds

/**
 * Both defaults depend on globalState. Leaving pops the chat feed back stack, and the view model
 * is built by an anonymous factory, so callers and previews can supply their own onBack or model.
 */
@Composable
internal fun TranscriptViewerRoute(
    globalState: SMIGlobalState,
    onBack: () -> Unit = {
        globalState.navigate(
            ChatFeedDestination.PopBackStack
        )
    },
    model: TranscriptViewerViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds a TranscriptViewerViewModel. The
            // unchecked cast holds only because viewModel() is asked for that exact type by the
            // parameter's declared type.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return TranscriptViewerViewModel(globalState) as T
            }
        }
    )
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The state stops collecting while the lifecycle is below STARTED, so updates made in the
    // background show up when the screen resumes.
    val transcript = model.transcriptResult.collectAsStateWithLifecycle()
    val transcriptTitle = stringResource(id = ResourceIds.transcriptTitle)

    // Keyed on Unit, so retrieval starts once when the route enters composition, not on each
    // recomposition. The localized title is resolved first because the view model receives it as a
    // plain string.
    LaunchedEffect(Unit) {
        model.retrieveTranscript(context, transcriptTitle)
    }

    TranscriptViewerScreen(
        transcript = transcript.value,
        title = transcriptTitle,
        onBack = onBack,
        saveFile = { file -> coroutineScope.launch { saveMedia(context, file) } },
        shareFile = { file, title -> shareFile(context, file, title) },
    )
}

/**
 * Apart from the dialog flag, the screen holds no state, and every file operation goes through the
 * caller's callbacks.
 */
@Composable
fun TranscriptViewerScreen(
    transcript: Result<File>,
    title: String = stringResource(id = ResourceIds.transcriptTitle),
    onBack: () -> Unit,
    saveFile: ((File) -> Unit),
    shareFile: ((File, String) -> Unit),
) {
    // Kept with remember, not rememberSaveable, so the dialog closes again after a configuration
    // change.
    var leaveScreenDialogVisible by remember { mutableStateOf(value = false) }

    // Shared by system back and the toolbar back button. A second back press while the dialog is
    // open hides it again.
    val toggleDialogVisibility: () -> Unit = {
        leaveScreenDialogVisible = !leaveScreenDialogVisible
    }
    val screenTitle = stringResource(id = ResourceIds.transcriptTitle)
    val sharingTitle = stringResource(id = ResourceIds.shareTranscriptTitle)
    // Always enabled, so system back never exits directly. onBack is reached only through the
    // dialog's leave action.
    BackHandler(enabled = true) {
        toggleDialogVisibility()
    }
    ScreenScaffold(
        title = screenTitle,
        onBack = toggleDialogVisibility,
        containerColor = MaterialTheme.branding.transcript.background
    ) { innerPadding, showSnackBar ->
        // Offers the transcript for sharing as soon as it is available
        LaunchedEffect(key1 = transcript.data) {
            // Runs again whenever data changes. While data is null, as in loading or failure,
            // nothing is shared, and each new file triggers another share.
            transcript.data?.let { shareFile.invoke(it, sharingTitle) }
        }
        // The dialog replaces the content rather than overlaying it, so the PDF pager leaves
        // composition while the dialog is shown.
        if (leaveScreenDialogVisible) {
            LeaveScreenDialog(
                Modifier
                    .padding(innerPadding),
                title = stringResource(id = ResourceIds.leaveDialogTitle),
                subTitle = stringResource(id = ResourceIds.leaveDialogBody),
                cancelText = stringResource(id = ResourceIds.leaveDialogCancel),
                leaveText = stringResource(id = ResourceIds.leaveDialogBack),
                onLeaveSelected = onBack,
                onCancelSelected = { leaveScreenDialogVisible = false },
                colors = MaterialTheme.branding.transcript
            )
        } else {
            // The arrangement follows the result. Loading pins the spinner to the top, Success
            // pushes the button row to the bottom under the weighted pager, and Empty or Error
            // centres the message.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .semantics { paneTitle = screenTitle },
                verticalArrangement = if (transcript is Result.Loading) Arrangement.Top else if (transcript is Result.Success) Arrangement.Bottom else Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Loading is compared by equality, while Success needs an is-check, which also
                // smart-casts transcript so transcript.data below is a non-null File.
                if (transcript == Result.Loading) {
                    val loadingSpinnerContentDescription =
                        stringResource(id = ResourceIds.loadingSpinnerDescription)
                    LoadingSpinner(
                        modifier = Modifier.padding(AppDimens.SpacingDimens.spacingM)
                            .semantics { contentDescription = loadingSpinnerContentDescription },
                        color = MaterialTheme.branding.transcript.progressIndicator,
                        trackColor = MaterialTheme.branding.transcript.progressIndicatorBackground
                    )
                } else if (transcript is Result.Success) {
                    // Weight 1f gives the pager all the height left over after the button row is
                    // measured.
                    PdfPager(
                        modifier = Modifier.weight(1f),
                        file = transcript.data,
                        label = title
                    )

                    Row (
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.branding.common.navigationBackground),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        val snackBarMessage = stringResource(id = ResourceIds.storagePermissionDenied)
                        val saveMessage = stringResource(id = ResourceIds.transcriptSaved)
                        // From Android Q on, the permission is null. Denial shows a snackbar with
                        // the denied text. On a grant, saving is started and the saved message is
                        // shown right after saveFile returns.
                        PermissionGate(
                            // Writing to shared storage needs a permission only below Android Q
                            permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) Manifest.permission.WRITE_EXTERNAL_STORAGE else null,
                            onDenied = { showSnackBar(snackBarMessage) },
                            onGranted = {
                                saveFile.invoke(transcript.data)
                                showSnackBar(saveMessage)

                            }
                        ) {
                            // onPermission comes from PermissionGate's content scope, so a tap
                            // goes through the gate and ends in onGranted or onDenied, not in a
                            // direct save.
                            IconButton(onClick = onPermission) {
                                Icon(
                                    imageVector = Icons.Default.KeyboardArrowDown,
                                    contentDescription = null
                                )
                            }
                        }

                        // Lets the user share the same file again with the same sharing title
                        // after the automatic share has run.
                        IconButton(
                            onClick = { shareFile.invoke(transcript.data, sharingTitle) },
                        ) {
                            Icon(
                                imageVector = Icons.Default.Share,
                                contentDescription = null
                            )
                        }
                    }
                } else if (transcript == Result.Empty || transcript is Result.Error) {
                    // Empty and Error show the same message. Any other Result case leaves the
                    // column empty.
                    Text(
                        text = stringResource(id = ResourceIds.transcriptUnavailable),
                        color = MaterialTheme.branding.transcript.text,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
