/*
 * Coil fetcher that turns a PdfPageRequest into a drawable by rendering the page through the
 * renderPdfPage Context extension, at the size requested in the options. The Factory companion is
 * what the image loader registers, and it builds one fetcher per request.
 */
package com.salesforce.android.smi.ui.internal.common.domain.imageLoader.pdf

import androidx.compose.runtime.internal.StabilityInferred
import coil.ImageLoader
import coil.decode.DataSource
import coil.fetch.Fetcher
import com.salesforce.android.smi.ui.internal.common.domain.extensions.renderPdfPage
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.request.Options
import pdfpage.PdfPageRequest

@StabilityInferred(parameters = 0)
class PdfPageFetcher(
    private val page: PdfPageRequest,
    private val options: Options
) : Fetcher {
    override suspend fun fetch(): FetchResult? {
        return options.context.renderPdfPage(page, options.size)?.let {
            // The true flag marks the drawable as sampled, and DISK is reported as its data
            // source.
            DrawableResult(it, true, DataSource.DISK)
        }
    }

    companion object Factory : Fetcher.Factory<PdfPageRequest> {
        override fun create(data: PdfPageRequest, options: Options, imageLoader: ImageLoader): Fetcher {
            return PdfPageFetcher(data, options)
        }
    }
}
