/*
 * Holds ready-made composable lambdas for the transcript viewer: icon content for the download and
 * share actions, and three fixed renderings of TranscriptViewerScreen. The download icon is the
 * content of the permission-gated IconButton, whose click goes to the gate scope's onPermission.
 * Each screen lambda passes one Result state with no-op callbacks and a fixed title, so each
 * branch of the screen can be rendered on its own.
 */
package com.salesforce.android.smi.ui.internal.screens.transcriptViewer

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import browser.blend
import com.salesforce.android.smi.common.api.Result
import es.zenvivex.laligatv.R
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons
import permission.PermissionGateScope
import java.io.File

object ComposableSingletonsTranscriptViewerScreenKt {

    // Download button, shown only once the permission gate lets it through
    @JvmField
    val permissionGateLambda: @Composable() (PermissionGateScope.() -> Unit) = {
        IconButton(
            onClick = this.onPermission,
            content = iconLambda
        )
    }

    /**
     * permissionGateLambda reads this field only when its body composes, so iconLambda being
     * declared after it does not matter at that point.
     */
    @JvmField
    val iconLambda: @Composable() () -> Unit = {
        Icon(
            MaterialTheme.icons.download,
            contentDescription = stringResource(id = R.string.smi_research_transcript_viewer_download_transcript),
            tint = MaterialTheme.branding.common.iconForeground.blend(MaterialTheme.icons.download)
        )
    }

    /**
     * Follows the same pattern as the download icon, with its tint blended against the share icon;
     * nothing in this object wraps it in a button.
     */
    @JvmField
    val shareIconLambda: @Composable() () -> Unit = {
        Icon(
            MaterialTheme.icons.share,
            contentDescription = stringResource(id = R.string.smi_research_transcript_viewer_share_transcript),
            tint = MaterialTheme.branding.common.iconForeground.blend(MaterialTheme.icons.share)
        )
    }

    /**
     * Success branch, with every callback a no-op.
     */
    @JvmField
    val resultSuccessLambda: @Composable() () -> Unit = {
        TranscriptViewerScreen(
            transcript = Result.Success(File("")),
            onBack = {},
            shareFile = { _, _ -> },
            saveFile = {},
            title = "title"
        )
    }

    /**
     * Loading branch, which carries no file.
     */
    @JvmField
    val resultLoadingLambda: @Composable() () -> Unit = {
        TranscriptViewerScreen(
            transcript = Result.Loading,
            onBack = {},
            shareFile = { _, _ -> },
            saveFile = {},
            title = "title"
        )
    }

    /**
     * Error branch, carrying an Exception whose message is fixed.
     */
    @JvmField
    val resultErrorLambda: @Composable() () -> Unit = {
        TranscriptViewerScreen(
            transcript = Result.Error(Exception("Fake error")),
            onBack = {},
            shareFile = { _, _ -> },
            saveFile = {},
            title = "title"
        )
    }
}
