/*
 * Shows a PDF file as a vertical pager with one zoomable viewport per page. PdfPager reads the
 * page count and builds the pager. For each page it renders PdfPage, which loads that page through
 * fromFile and passes on zoom and click events. Zoom events also turn pager scrolling on or off
 * through state shared across all pages.
 */
package com.salesforce.android.smi.ui.internal.screens.attachmentViewer.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.salesforce.android.smi.ui.internal.common.domain.extensions.fromFile
import com.salesforce.android.smi.ui.internal.common.domain.extensions.pdfPageCount
import java.io.File

@Composable
internal fun PdfPage(
    file: File,
    page: Int,
    onProgress: (Float) -> Unit,
    onDone: () -> Unit,
    label: String? = null
) {
    val context = LocalContext.current
    AttachmentViewport(
        modifier = Modifier.fillMaxSize(),
        attachment = context.fromFile(file, page),
        onZoomChanged = onProgress,
        onClick = onDone,
        contentDescription = label
    )
}

@Composable
internal fun PdfPager(
    modifier: Modifier = Modifier,
    file: File,
    onProgress: (Float) -> Unit = {},
    onDone: () -> Unit = {},
    label: String? = null
) {
    // This state is shared by the pager and every page's zoom callback, and it starts true so an
    // unzoomed pager scrolls.
    val scrollEnabledState = remember { mutableStateOf(true) }
    // A null page count counts as zero.
    val pagesCount = file.pdfPageCount ?: 0

    // When there are no pages, nothing is drawn and no pager is built.
    if (pagesCount <= 0) {
        return
    }

    // Each page's label gets its zero-based index added, so a label of "Doc" on the third page
    // becomes "Doc - 2".
    VerticalPager(
        state = rememberPagerState {
            pagesCount
        },
        modifier = modifier,
        userScrollEnabled = scrollEnabledState.value
    ) { page ->
        PdfPage(
            file = file,
            page = page,
            onProgress = {
                // Scrolling between pages is only allowed while the page is not zoomed in
                scrollEnabledState.value = (it == 1f)
                onProgress(it)
            },
            onDone = onDone,
            label = label?.let { "$it - $page" }
        )
    }
}
