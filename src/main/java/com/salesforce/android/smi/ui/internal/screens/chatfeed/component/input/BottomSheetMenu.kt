package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import app.dimens.AppDimens
import app.res.ResourceIds
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.ui.internal.common.component.CardMenu
import com.salesforce.android.smi.ui.internal.common.component.CardMenuItem
import com.salesforce.android.smi.ui.internal.common.domain.extensions.createFileUri
import kotlinx.coroutines.launch

/**
 * Composable responsible for rendering a [BottomSheetMenu].
 *
 * Handles file picking, camera capture, and permission requests, enforcing a maximum
 * attachment limit of 5 via [remainingAttachmentSlots].
 *
 * @param isVisible Controls the actual visibility of the Compose Dialog.
 * @param currentAttachmentsSize The current number of items in the chat's attachment state.
 * @param onDismiss Callback triggered when the dialog is closed by the user.
 * @param onAttachmentsUpdated Callback triggered when new URIs are successfully selected.
 * @param showSnackBar Lambda to handle displaying errors (e.g., limit reached).
 * @param properties [DialogProperties] used to configure the behavior of the underlying [Dialog].
 */
@Composable
fun BottomSheetMenu(
    isVisible: Boolean,
    currentAttachmentsSize: Int,
    onDismiss: () -> Unit,
    onAttachmentsUpdated: (List<Uri>) -> Unit,
    showSnackBar: (String) -> Unit,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
) {
    val context = LocalContext.current
    // Work launched here is cancelled when this composable leaves the composition.
    val coroutineScopes = rememberCoroutineScope()

    // Slots are derived from the current count. For example, 3 attachments leave 2 slots, 5 or
    // more leave 0, and a negative size is clamped to 5.
    val availableAttachmentSlots = remainingAttachmentSlots(currentAttachmentsSize)

    val multipleFilePickerLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.GetMultipleContents(),
            onResult = { uris ->
                coroutineScopes.launch {
                    // On cancel GetMultipleContents returns an empty list. The picker has no
                    // maximum, so the selection is cut to the free slots.
                    onAttachmentsUpdated(uris.take(availableAttachmentSlots))
                }
            },
        )

    /**
     * Handles the visual media gallery selection: a single-item picker when one slot is left,
     * a multi-item picker limited to the free slots otherwise.
     */
    val photoPickerLauncher =
        when {
            // A single slot needs the single-item picker because PickMultipleVisualMedia rejects a
            // maxItems below 2. With 0 slots no picker is registered, and the limit check stops
            // the launch first.
            availableAttachmentSlots == 1 ->
                rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.PickVisualMedia(),
                    onResult = {
                        coroutineScopes.launch {
                            // A cancelled pick returns null, which becomes an empty list, so the
                            // callback always receives a list.
                            onAttachmentsUpdated(listOfNotNull(it))
                        }
                    },
                )

            availableAttachmentSlots in 2..5 ->
                rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.PickMultipleVisualMedia(maxItems = availableAttachmentSlots),
                    onResult = { uris ->
                        coroutineScopes.launch {
                            // The picker caps the selection at the free slot count given as
                            // maxItems.
                            onAttachmentsUpdated(uris)
                        }
                    },
                )

            else -> null
        }

    /**
     * Contract for capturing images via the system camera app.
     * The flow is stateful: [cameraPhotoUri] holds the target file's Uri (the camera app
     * needs it before launch to store the image there), and is cleared after the result
     * is processed. It is saved with the screen's state, so a result that arrives after the
     * activity is recreated still finds it.
     */
    val cameraPhotoUri = rememberSaveable { mutableStateOf<Uri?>(null) }
    val cameraLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.TakePicture(),
            onResult = { hasCapturedImage ->
                if (hasCapturedImage) {
                    coroutineScopes.launch {
                        // The Uri is read before it is cleared. When the capture is cancelled or
                        // fails, the callback does nothing and the old Uri stays until the next
                        // permission grant overwrites it.
                        val selectedUris = listOfNotNull(cameraPhotoUri.readCameraPhotoUri())
                        onAttachmentsUpdated(selectedUris)
                        cameraPhotoUri.writeCameraPhotoUri(null)
                    }
                }
            },
        )
    /**
     * Requests the camera permission at the moment of need. On permission grant, [createFileUri]
     * creates the Uri the camera app writes the photo to.
     */
    val cameraPermissLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted: Boolean ->
                if (isGranted) {
                    coroutineScopes.launch {
                        // When no file Uri can be created, the camera is not launched and nothing
                        // is reported to the user.
                        val fileUri = createFileUri(context)
                        if (fileUri != null) {
                            // The Uri is stored before launch because TakePicture only reports a
                            // Boolean. The result callback reads the file location back from this
                            // state.
                            cameraPhotoUri.writeCameraPhotoUri(fileUri)
                            cameraLauncher.launch(fileUri)
                        }
                    }
                }
            },
        )

    // The launchers are registered outside this branch so they stay alive after onDismiss hides
    // the dialog. Results from the picker, camera or permission screen arrive once the menu is
    // already gone.
    if (isVisible) {
        renderDialog(
            properties = properties,
            onDismiss = onDismiss,
        ) {
            CardMenuItem(
                textRes = ResourceIds.photoLabel,
                leadingIcon = ComposableSingletonsBottomSheetMenuKt.photoIcon,
                trailingIcon = ComposableSingletonsBottomSheetMenuKt.photoSpacer,
                onClick = {
                    context.launchIfWithinAttachmentLimit(
                        availableAttachmentSlots = availableAttachmentSlots,
                        showSnackBar = showSnackBar,
                    ) {
                        // The call is null-safe because the picker is null when no slots remain.
                        // The dialog is dismissed below whether or not anything was launched.
                        photoPickerLauncher?.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }
                    onDismiss()
                },
            )
            CardMenuItem(
                textRes = ResourceIds.cameraLabel,
                leadingIcon = ComposableSingletonsBottomSheetMenuKt.cameraIcon,
                trailingIcon = ComposableSingletonsBottomSheetMenuKt.cameraSpacer,
                onClick = {
                    context.launchIfWithinAttachmentLimit(
                        availableAttachmentSlots = availableAttachmentSlots,
                        showSnackBar = showSnackBar,
                    ) {
                        // The permission is requested on every tap. If it is already granted, the
                        // result arrives as granted without a prompt and the camera flow
                        // continues.
                        cameraPermissLauncher.launch(android.Manifest.permission.CAMERA)
                    }
                    onDismiss()
                },
            )
            CardMenuItem(
                textRes = ResourceIds.documentLabel,
                leadingIcon = ComposableSingletonsBottomSheetMenuKt.fileIcon,
                trailingIcon = ComposableSingletonsBottomSheetMenuKt.fileSpacer,
                onClick = {
                    context.launchIfWithinAttachmentLimit(
                        availableAttachmentSlots = availableAttachmentSlots,
                        showSnackBar = showSnackBar,
                    ) {
                        // Restricts selection to PDF documents.
                        multipleFilePickerLauncher.launch(FileAsset.PdfAsset.PdfMimeType.PDF.value)
                    }
                    onDismiss()
                },
                showDivider = true,
            )
        }
    }
}

/**
 * Visual container for the attachment menu: a [Dialog] whose content is anchored to the
 * bottom of the screen, with the dialog window's dim amount set to 0.2.
 * Uses [CardMenu] to group the menu content and a separate dismiss item.
 *
 * @param properties Standard Compose [DialogProperties].
 * @param onDismiss Callback to close the menu without selection.
 * @param content Menu content rendered inside a [CardMenu].
 */
@Composable
private fun renderDialog(
    properties: DialogProperties,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = properties,
        content = {
            val parentView = LocalView.current.parent
            if (parentView is DialogWindowProvider) {
                // The dim is applied only when the hosting view belongs to a dialog window that
                // has a window; otherwise the platform default dim stays.
                parentView.window?.setDimAmount(0.2f)
            }
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(AppDimens.SpacingDimens.spacingS),
                contentAlignment = Alignment.BottomCenter,
            ) {
                // Items stack from the bottom because the Box aligns this Column to BottomCenter.
                Column(
                    verticalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingS),
                    horizontalAlignment = Alignment.Start,
                ) {
                    CardMenu(
                        content = content,
                    )

                    // This separate card holds the dismiss item, so closing the menu does not
                    // depend on tapping outside the dialog.
                    CardMenu {
                        CardMenuItem(
                            text = stringResource(id = ResourceIds.bottomSheetTitle),
                            onClick = onDismiss,
                            showDivider = true,
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }

                }
            }
        },
    )
}

/**
 * Calculates the number of available attachment slots before reaching the defined maximum.
 *
 * The result is clamped to the range 0..[max].
 *
 * @param currentAttachmentsSize The current number of attachments selected in the view state.
 * @param max The maximum number of allowed attachments.
 * @return The number of slots available for new selections.
 */
private fun remainingAttachmentSlots(currentAttachmentsSize: Int, max: Int = 5): Int {
    // With max 5, a size of 2 gives 3, a size of 8 gives -3 clamped to 0, and a size of -2 gives 7
    // clamped to 5.
    return (max - currentAttachmentsSize).coerceIn(0, max)
}

/**
 * Retrieves the most recent [Uri] captured by the camera.
 *
 * This state is read after a successful capture and cleared once the result has been passed on.
 */
private fun MutableState<Uri?>.readCameraPhotoUri(): Uri? {
    return this.value
}

/**
 * Updates the [Uri] reference used by the camera launcher.
 *
 * @param uri The [Uri] of the photo file to be captured, or null to clear it.
 */
private fun MutableState<Uri?>.writeCameraPhotoUri(uri: Uri?) {
    this.value = uri
}

/**
 * Launches the contract only if capacity remains; otherwise shows the limit-reached message
 * through [showSnackBar].
 *
 * @param availableAttachmentSlots Number of additional files allowed.
 * @param showSnackBar Error callback from the parent.
 * @param launchBlock The contract launch logic.
 */
private fun Context.launchIfWithinAttachmentLimit(
    availableAttachmentSlots: Int,
    showSnackBar: (String) -> Unit,
    launchBlock: () -> Unit
) {
    // remainingAttachmentSlots only yields 0..5, so in practice the else branch runs only when no
    // slots are left.
    if (availableAttachmentSlots in 1..5) {
        launchBlock()
    } else {
        showSnackBar(
            getString(ResourceIds.attachmentLimitReached)
        )
    }
}
