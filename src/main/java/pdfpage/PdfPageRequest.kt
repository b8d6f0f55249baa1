package pdfpage

import android.net.Uri

/** One page of a PDF for the image loader to render: the document's [uri] and the 0-based [pageNumber]. */
data class PdfPageRequest(val uri: Uri, val pageNumber: Int)
