/*
 * Shows a chat's file attachments full screen in a horizontal pager and closes back to the chat
 * feed. AttachmentViewerRoute builds a view model from the "attachmentId" navigation argument and
 * the shared attachments flow, then collects the list. Only a non-empty list is handed to
 * AttachmentViewerScreen, together with a starting page from currentIndex. The screen wraps the
 * pager in an immersive container, closes on vertical drags and shows a bottom action bar for the
 * current asset. Every page writes to one settled flag that decides whether swiping is allowed.
 */
package com.salesforce.android.smi.ui.internal.screens.attachmentViewer

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.res.ResourceIds
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.common.component.ImmersibleScreen
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component.AttachmentBottomActionBar
import com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component.AttachmentViewport
import com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component.PdfPager
import attachmentroute.AttachmentRouteShared

/**
 * reverseLayout places page 0 at the trailing end, so later attachments sit toward the leading
 * side. Zoom and progress callbacks from each page update the flag, which controls paging for the
 * whole pager.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ColumnScope.AttachmentPager(
    pagerState: PagerState,
    attachments: List<FileAsset>,
    closeScreen: () -> Unit
) {
    // Paging is only allowed while the current page is not zoomed in
    val isPageSettled = remember { mutableStateOf(true) }

    // userScrollEnabled reads the flag's state, so every write from a page recomposes the pager
    // and turns swiping on or off.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().weight(1f),
        userScrollEnabled = isPageSettled.value,
        reverseLayout = true
    ) { index ->
        val fileAsset = attachments[index]
        // An asset whose file is null renders nothing, which leaves an empty page in its slot.
        fileAsset.file?.let { file ->
            when (fileAsset) {
                is FileAsset.PdfAsset -> {
                    // The PDF label uses the asset id, while other assets use the page index.
                    // onDone closes the whole viewer, not just this page.
                    PdfPager(
                        file = file,
                        onProgress = { isSettled ->
                            isPageSettled.value = (isSettled == 1f)
                        },
                        onDone = closeScreen,
                        label = "${fileAsset.mimeType} ${fileAsset.id}"
                    )
                }

                else -> {
                    // Only exactly 1f counts as settled. For example, a zoom of 1.5f disables
                    // swiping until the page reports 1f again.
                    AttachmentViewport(
                        file = file,
                        onZoomChanged = { isSettled ->
                            isPageSettled.value = (isSettled == 1f)
                        },
                        onClick = closeScreen,
                        contentDescription = "${fileAsset.mimeType} $index"

                    )
                }
            }
        }
    }
}

@Composable
internal fun AttachmentViewerRoute(
    backStackEntry: NavBackStackEntry,
    globalState: SMIGlobalState,
    sharedViewModel: AttachmentRouteShared,
    onNavigate: (ChatFeedDestination) -> Unit = globalState::navigate,
    onClose: () -> Unit = {
        globalState.navigate(ChatFeedDestination.ChatFeed(null))
    },
    selectedAttachmentId: String? = backStackEntry.arguments?.getString("attachmentId"),
    viewModel: AttachmentViewerViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // The factory runs only when no view model exists yet for this owner, so it captures
            // the first selectedAttachmentId and the shared flow.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return AttachmentViewerViewModel(
                    attachmentId = selectedAttachmentId,
                    attachments = sharedViewModel.attachmentsFlow,
                ) as T
            }
        }
    )
) {
    // Collection pauses while the lifecycle is below STARTED, and each new list triggers a
    // recomposition.
    val attachments = viewModel.attachments.collectAsStateWithLifecycle().value
    // Recomputed from the collected list on each recomposition.
    val pageIndex = viewModel.currentIndex(attachments)

    // With an empty list nothing is drawn, so the pager never builds with zero pages.
    if (attachments.isNotEmpty()) {
        AttachmentViewerScreen(
            pageIndex = pageIndex,
            attachmentList = attachments,
            onClose = onClose,
            onNavigate = onNavigate
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AttachmentViewerScreen(
    pageIndex: Int,
    attachmentList: List<FileAsset>,
    onClose: () -> Unit,
    onNavigate: (ChatFeedDestination) -> Unit
) {
    // The initial page is only applied on first composition, so a later change in pageIndex does
    // not move the pager. The page count lambda reads the current list size.
    val pagerState = rememberPagerState(pageIndex, pageCount = { attachmentList.size })
    val screenTitle = stringResource(ResourceIds.attachmentViewerPaneTitle)

    ImmersibleScreen(
        modifier = Modifier.semantics { paneTitle = screenTitle },
        titleRes = ResourceIds.attachmentViewerName,
        onClose = onClose,
        content = { immersiveState ->
            Column(
                modifier = Modifier
                    .pointerInput(Unit) {
                        // onClose runs on each vertical drag event, not just once per gesture.
                        detectVerticalDragGestures(
                            onVerticalDrag = { _, _ ->
                                onClose()
                            }
                        )
                    }
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AttachmentPager(
                    pagerState,
                    attachmentList,
                    closeScreen = { onClose.invoke() }
                )

                // The bar is hidden in immersive mode. getOrNull passes null when currentPage is
                // outside the list.
                if (!immersiveState.isImmersive) {
                    AttachmentBottomActionBar(
                        asset = attachmentList.getOrNull(pagerState.currentPage),
                        onNavigate = onNavigate,
                        showSnackBar = immersiveState.onAction
                    )
                }
            }
        }
    )
}
