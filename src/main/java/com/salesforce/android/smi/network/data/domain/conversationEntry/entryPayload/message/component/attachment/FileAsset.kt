/*
 * Sealed tree of attachment kinds: images with carousel and rich-link variants, PDFs, and
 * everything else, all sharing id, owning entry, location, name and mime type. mimeType is a free
 * string, and nothing here checks it against the enums below. The file property is recomputed on
 * each read. A url such as file:/tmp/a.png gives /tmp/a.png, while a non-file url, or one that
 * File(URI) rejects, gives null.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment

import java.io.File
import java.net.URI

/** A file sent in the conversation, kept at url under its name and mime type. */
sealed class FileAsset {
    abstract val id: String
    /**
     * Nullable, so an asset need not name the entry it belongs to.
     */
    abstract val parentEntryId: String?
    abstract val url: String?
    abstract val name: String
    abstract val mimeType: String

    /** The copy on this device when url is a file URI (attachments sent from here), else null. */
    val file: File?
        get() = url?.takeIf { it.startsWith("file:") }?.let { runCatching { File(URI(it)) }.getOrNull() }

    /**
     * Declared open so the two image variants below can extend it. An ImageAsset created directly
     * is a plain image.
     */
    open class ImageAsset(
        override val id: String,
        override val parentEntryId: String?,
        override val url: String?,
        override val name: String,
        override val mimeType: String,
    ) : FileAsset() {
        class CarouselImage(id: String, parentEntryId: String?, url: String?, name: String, mimeType: String) :
            ImageAsset(id, parentEntryId, url, name, mimeType)

        class RichLinkImage(
            id: String,
            parentEntryId: String?,
            url: String?,
            name: String,
            mimeType: String,
            val description: String? = null,
        ) : ImageAsset(id, parentEntryId, url, name, mimeType)

        /**
         * Lists both image/jpg and image/jpeg, under JPG and JPEG respectively.
         */
        enum class ImageMimeType(val value: String) {
            PNG("image/png"), GIF("image/gif"), BMP("image/bmp"), JPG("image/jpg"), TIFF("image/tiff"), JPEG("image/jpeg")
        }
    }

    class PdfAsset(
        override val id: String,
        override val parentEntryId: String?,
        override val url: String?,
        override val name: String,
        override val mimeType: String,
    ) : FileAsset() {
        enum class PdfMimeType(val value: String) { PDF("application/pdf") }
    }

    /**
     * Holds any asset that is neither an image nor a PDF, with the same fields and no extra
     * members.
     */
    class UnknownAsset(
        override val id: String,
        override val parentEntryId: String?,
        override val url: String?,
        override val name: String,
        override val mimeType: String,
    ) : FileAsset()
}
