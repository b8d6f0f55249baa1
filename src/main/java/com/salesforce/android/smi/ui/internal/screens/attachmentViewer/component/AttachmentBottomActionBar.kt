/*
 * Draws a full-width bar of three centred icon buttons for the attachment viewer: return to the
 * chat feed at the asset's parent entry, save the asset's file to media storage, and share it.
 * Saving passes through a storage-permission gate, and its success or failure comes back through
 * the snack bar callback. When the asset or its file is null, save and share only log at INFO
 * level.
 */
package com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component

import android.Manifest
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.ui.internal.common.component.PermissionGate
import com.salesforce.android.smi.ui.internal.common.domain.extensions.saveMedia
import com.salesforce.android.smi.ui.internal.common.domain.extensions.shareFile
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.theme.branding
import app.dimens.AppDimens
import es.zenvivex.laligatv.R
import permission.PermissionGateScope
import kotlinx.coroutines.launch
import java.util.logging.Level
import java.util.logging.Logger

private val logger = Logger.getLogger("AttachmentViewerRoute")

@Composable
internal fun AttachmentBottomActionBar(
    asset: FileAsset?,
    onNavigate: (ChatFeedDestination) -> Unit,
    showSnackBar: (String) -> Unit
) {

    val context = LocalContext.current
    // The scope is cancelled when the bar leaves composition, so a save still running then is
    // cancelled with it.
    val coroutineScope = rememberCoroutineScope()
    // Both messages are read here because stringResource is composable and cannot be called inside
    // the click lambdas below.
    val onlyBlockStoragePermissionMessage = stringResource(R.string.attachment_viewer_permission_required_storage_save)
    val onSaveFailedMessage = stringResource(R.string.attachment_viewer_save_failure)

    Row(
        modifier = Modifier
            .background(MaterialTheme.branding.common.imageViewerBackground)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingXl, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // If the asset is null, the destination is built with a null parent entry id.
        IconButton(
            onClick = {
                onNavigate(
                    ChatFeedDestination.ChatFeed(
                        asset?.parentEntryId
                    )
                )
            }
        ) { PreviousAttachmentButtonIcon() }

        // The permission-denied callback shows the storage message, while onGranted starts the
        // actual save.
        SaveFileButton(
            onPermissionDenied = { showSnackBar(onlyBlockStoragePermissionMessage) },
            onGranted = {
                val file = asset?.file
                if (file != null) {
                    coroutineScope.launch {
                        // Only a null result from saveMedia counts as a failure. Any other value
                        // ends the save without further feedback.
                        if (saveMedia(context, file) == null) showSnackBar(onSaveFailedMessage)
                    }
                } else {
                    logger.log(
                        Level.INFO,
                        "Cannot save file with entryId: ${asset?.id} to media storage"
                    )
                }
            }
        ) {
            SaveFileButton()
        }

        IconButton(
            onClick = {
                val file = asset?.file
                if (file != null) {
                    // Sharing runs directly in the click handler. Unlike saving, it is not wrapped
                    // in a permission gate or a coroutine.
                    shareFile(context, file)
                } else {
                    logger.log(
                        Level.INFO,
                        "Cannot share file with entryId: ${asset?.id}"
                    )
                }
            }
        ) { AttachmentBottomActionBarLambda2() }
    }
}

/**
 * Decides which permission the save button needs and hands everything to PermissionGate. For
 * example, API 28 yields WRITE_EXTERNAL_STORAGE, and API 29 or later yields null.
 */
@Composable
private fun SaveFileButton(
    onPermissionDenied: () -> Unit,
    onGranted: () -> Unit,
    content: @Composable PermissionGateScope.() -> Unit
) {
    // No storage permission is requested from API 29 on.
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) null else Manifest.permission.WRITE_EXTERNAL_STORAGE
    PermissionGate(permission, onPermissionDenied, onGranted, content)
}
