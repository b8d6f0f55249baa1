package pdfpage

import android.net.Uri
import android.webkit.MimeTypeMap
import coil.map.Mapper
import coil.request.Options

/** Turns the Uri of a PDF document into a request for its first page; other Uris load as they are. */
object UriMapper : Mapper<Uri, PdfPageRequest> {
    override fun map(data: Uri, options: Options): PdfPageRequest? {
        val type = options.context.contentResolver.getType(data)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(data.toString()))
        return if (type == "application/pdf") PdfPageRequest(data, 0) else null
    }
}
