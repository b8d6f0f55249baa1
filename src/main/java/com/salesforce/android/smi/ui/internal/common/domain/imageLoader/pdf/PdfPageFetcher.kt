package com.salesforce.android.smi.ui.internal.common.domain.imageLoader.pdf

import androidx.compose.runtime.internal.StabilityInferred
import coil.ImageLoader
import coil.decode.DataSource
import coil.fetch.Fetcher
import com.salesforce.android.smi.ui.internal.common.domain.extensions.renderPdfPage
import l.b_2
import l.c_2
import p.l_2
import pdfpage.PdfPageRequest

@StabilityInferred(parameters = 0)
class PdfPageFetcher(
    private val page: PdfPageRequest,
    private val options: l_2
) : Fetcher {
    /**
     * A null from renderPdfPage is returned as null; otherwise the page is wrapped with true and
     * DataSource.DISK.
     */
    override suspend fun fetch(): c_2? {
        return renderPdfPage(options.g(), page, options.o())?.let {
            b_2(it, true, DataSource.DISK)
        }
    }

    /**
     * Registered in ImageLoaderSingleton for PdfPageRequest; each request gets a new fetcher.
     */
    companion object Factory : Fetcher.Factory<PdfPageRequest> {
        override fun create(data: PdfPageRequest, options: l_2, imageLoader: ImageLoader): Fetcher {
            return PdfPageFetcher(data, options)
        }
    }
}
