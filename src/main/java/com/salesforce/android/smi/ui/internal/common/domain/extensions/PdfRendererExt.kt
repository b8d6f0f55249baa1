/*
 * Renders one page of a PDF as a Drawable sized for a Coil request, and counts the pages of a PDF
 * file. renderPdfPage opens a PdfRenderer from a content URI and opens the requested page. It
 * passes the page to renderPageBitmap, which sizes a bitmap through computeScaledSize, draws the
 * page, closes it and rejects bitmaps over a memory limit. Opening, rendering and closing failures
 * are caught and become null or a logged warning. The page is closed inside renderPageBitmap
 * before renderPdfPage closes the renderer in its finally block.
 */
package com.salesforce.android.smi.ui.internal.common.domain.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.VisibleForTesting
import coil.size.Dimension
import coil.size.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import pdfpage.PdfPageRequest
import java.io.File
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.pow

/**
 * Decimal megabyte of 1,000,000 bytes, so a 1000x1000 bitmap at four bytes per pixel counts as 4.0
 * MB.
 */
private val bytesPerMegabyte = 10.0.pow(6)
private val bitmapConfig = Bitmap.Config.ARGB_8888
private val logger: Logger = Logger.getLogger("PdfRendererExt")

internal fun Context.fromFile(file: File, pageNumber: Int): PdfPageRequest? =
    fileUri(this, file)?.let { uri -> PdfPageRequest(uri = uri, pageNumber = pageNumber) }

internal fun Uri.fromUri(pageNumber: Int): PdfPageRequest = PdfPageRequest(this, pageNumber)

/**
 * Get the number of page for the current file
 */
internal val File.pdfPageCount: Int?
    get() = openRendererFromFile()?.let {
        // The renderer is opened only to read the count and is closed at once; the property is
        // null when the file cannot be opened as a PDF.
        val count = it.pageCount
        it.closeRenderer()
        count
    }

private fun Context.openRendererFromUri(uri: Uri): PdfRenderer? {
    return try {
        // Any exception, such as a missing file or content that is not a PDF, gives null instead
        // of propagating.
        val fileDescriptor = contentResolver.openFileDescriptor(uri, "r") ?: return null
        PdfRenderer(fileDescriptor)
    } catch (ex: Exception) {
        null
    }
}

private fun File.openRendererFromFile(): PdfRenderer? = try {
    val file = ParcelFileDescriptor.open(
        this,
        ParcelFileDescriptor.MODE_READ_ONLY
    )
    PdfRenderer(file)
} catch (ex: Exception) {
    null
}

/**
 * Failures are only logged, so cleanup never throws into the render path.
 */
private fun PdfRenderer.Page.closePageSafely() = try {
    close()
} catch (ex: Exception) {
    logger.log(Level.WARNING, "Failed to close Page: ${ex.message}")
}

private fun PdfRenderer.closeRenderer() = try {
    close()
} catch (ex: Exception) {
    logger.log(Level.WARNING, "Failed to close PdfRenderer: ${ex.message}")
}

private fun PdfRenderer.openPageSafely(index: Int): PdfRenderer.Page? = try {
    logger.log(Level.INFO, "Opened page: $index")
    // An index outside the document's page range makes openPage throw, which turns into null here.
    openPage(index)
} catch (ex: Exception) {
    logger.log(Level.WARNING, "Failed to open page: ${ex.message}")
    null
}

internal suspend fun Context.renderPdfPage(
    request: PdfPageRequest,
    requestedSize: Size,
): Drawable? = withContext(Dispatchers.IO) {
    // Returning here needs no cleanup, because no renderer was opened.
    val renderer = openRendererFromUri(request.uri) ?: return@withContext null
    try {
        // Even when the page fails to open, the finally block still closes the renderer.
        val page = renderer.openPageSafely(request.pageNumber) ?: return@withContext null
        renderPageBitmap(page, requestedSize)
    } finally {
        // Closing the renderer also closes its file descriptor.
        renderer.closeRenderer()
    }
}

private suspend fun Context.renderPageBitmap(
    page: PdfRenderer.Page,
    requestedSize: Size,
    maxSizeMb: Int = 30
): Drawable? = withContext(Dispatchers.IO) {
    try {
        val scaledSize = computeScaledSize(requestedSize, page)
        // A dimension that is not in pixels becomes 0, and createBitmap then throws; the catch
        // below turns that into null.
        val w = if (scaledSize.width is Dimension.Pixels)
            (scaledSize.width as Dimension.Pixels).px
        else 0

        val h = if (scaledSize.height is Dimension.Pixels)
            (scaledSize.height as Dimension.Pixels).px
        else 0

        val bitmap = Bitmap.createBitmap(w, h, bitmapConfig)

        runBlocking {
            // With a null clip and transform, the whole page is scaled to fill the bitmap.
            page.render(
                bitmap,
                null,
                null,
                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
            )
        }
        logger.log(Level.INFO, "Closed page: ${page.index}")
        page.closePageSafely()

        val sizeMb = bitmap.allocationByteCount / bytesPerMegabyte
        logger.log(Level.INFO, "Bitmap fileSize: $sizeMb MB")
        logger.log(Level.INFO, "Bitmap resolution: ${bitmap.width}x${bitmap.height}")

        // For example, a 3000x3000 bitmap takes 36,000,000 bytes, or 36 MB, which is over the 30
        // MB default and is rejected.
        if (sizeMb > maxSizeMb) throw Exception("Generated bitmap too large: $sizeMb MB")

        BitmapDrawable(resources, bitmap)
    } catch (ex: Exception) {
        logger.log(Level.WARNING, ex.message)
        // The renderer cannot be closed while a page is still open.
        page.closePageSafely()
        null
    }
}

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
internal fun Context.computeScaledSize(
    requestedSize: Size,
    page: PdfRenderer.Page
): Size {
    val requestedHeight = requestedSize.height
    val requestedWidth = requestedSize.width

    return when {
        requestedHeight is Dimension.Pixels &&
            requestedWidth is Dimension.Pixels -> {
            // For a 600x800 page and a 300x300 request, the scales are 0.5 and 0.375; the smaller
            // one gives 225x300, which fits both bounds and keeps the aspect ratio.
            val widthScale = requestedWidth.px.toFloat() / page.width
            val heightScale = requestedHeight.px.toFloat() / page.height
            val scale = minOf(widthScale, heightScale)
            Size(
                (page.width * scale).toInt(),
                (page.height * scale).toInt()
            )
        }

        // Only the height is fixed, so the width follows the page's aspect ratio; a 600x800 page
        // at height 400 gives 300x400.
        requestedHeight is Dimension.Pixels -> {
            val scale = requestedHeight.px.toFloat() / page.height
            Size(
                (page.width * scale).toInt(),
                requestedHeight.px
            )
        }

        requestedWidth is Dimension.Pixels -> {
            val scale = requestedWidth.px.toFloat() / page.width
            Size(
                requestedWidth.px,
                (page.height * scale).toInt()
            )
        }

        // Neither dimension is fixed: fit the page to the screen height
        else -> {
            // With a 2000-pixel screen height, a 600x800 page scales by 2.5 to 1500x2000.
            val fallbackHeight = resources.displayMetrics.heightPixels
            val scale = fallbackHeight.toFloat() / page.height
            Size(
                (page.width * scale).toInt(),
                fallbackHeight
            )
        }
    }
}
