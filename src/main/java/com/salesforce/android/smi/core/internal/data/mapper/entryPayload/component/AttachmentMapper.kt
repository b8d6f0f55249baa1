/*
 * Converts attachment and rich-link data between the stored row types (DatabaseAttachment,
 * DatabaseRichLink) and the domain FileAsset and RichLinkFormat objects, in both directions. On
 * the way back from storage, the MIME type string alone decides which FileAsset subtype is built.
 * On the way into storage, the entry id passed by the caller becomes parentEntryId, so rows are
 * tied to the entry being saved. A rich link keeps its image and its link in one row, and that row
 * is split back into the two on read.
 */
package com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseAttachment
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseRichLink
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.AttachmentType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.richLink.LinkItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import util.AuthInfoMapper

/**
 * The subtype comes only from the stored mimeType through toAttachmentType; all three branches
 * copy the same five fields.
 */
internal fun DatabaseAttachment.toFileAsset(): FileAsset {
    return when (this.mimeType.toAttachmentType()) {
        AttachmentType.Image -> {
            FileAsset.ImageAsset(this.id, this.parentEntryId, this.url, this.name, this.mimeType)
        }
        AttachmentType.Pdf -> {
            FileAsset.PdfAsset(this.id, this.parentEntryId, this.url, this.name, this.mimeType)
        }
        AttachmentType.Unknown -> {
            FileAsset.UnknownAsset(this.id, this.parentEntryId, this.url, this.name, this.mimeType)
        }
    }
}

/**
 * A `when` on a String compares with equals, so only an exact, case-sensitive match counts. A
 * value with different case or extra parameters falls to Unknown, as does any type not listed
 * here.
 */
internal fun String.toAttachmentType(): AttachmentType {
    return when (this) {
        FileAsset.ImageAsset.ImageMimeType.PNG.value,
        FileAsset.ImageAsset.ImageMimeType.GIF.value,
        FileAsset.ImageAsset.ImageMimeType.BMP.value,
        FileAsset.ImageAsset.ImageMimeType.JPG.value,
        FileAsset.ImageAsset.ImageMimeType.TIFF.value,
        FileAsset.ImageAsset.ImageMimeType.JPEG.value -> AttachmentType.Image

        FileAsset.PdfAsset.PdfMimeType.PDF.value -> AttachmentType.Pdf

        else -> AttachmentType.Unknown
    }
}

/**
 * Every row in the result gets the same entryId, whatever parent each asset carried before.
 */
internal fun toDatabaseAttachmentList(entryId: String, input: List<FileAsset>): List<DatabaseAttachment> {
    return Util.mapList(input) { toDatabaseAttachment(entryId, it) }
}

/**
 * The asset's own parentEntryId is not read; entryId replaces it.
 */
internal fun toDatabaseAttachment(entryId: String, input: FileAsset): DatabaseAttachment {
    return DatabaseAttachment(
        id = input.id,
        name = input.name,
        mimeType = input.mimeType,
        url = input.url,
        parentEntryId = entryId
    )
}

/**
 * Unlike toFileAsset, the MIME type is not checked here, so any stored attachment becomes a
 * CarouselImage.
 */
internal fun DatabaseAttachment.toCarouselImage(): FileAsset.ImageAsset.CarouselImage {
    return FileAsset.ImageAsset.CarouselImage(
        id = this.id,
        parentEntryId = this.parentEntryId,
        url = this.url,
        name = this.name,
        mimeType = this.mimeType
    )
}

/**
 * Order is kept, and entryId replaces each image's parentEntryId.
 */
internal fun List<FileAsset.ImageAsset.CarouselImage>.carouselImagesToDatabaseAttachments(entryId: String): List<DatabaseAttachment> {
    return this.map { carouselImage ->
        DatabaseAttachment(
            id = carouselImage.id,
            parentEntryId = entryId,
            url = carouselImage.url,
            name = carouselImage.name,
            mimeType = carouselImage.mimeType
        )
    }
}

/**
 * The link title is flattened to its plain string, and a null image url is stored as "" so
 * assetUrl is never null.
 */
internal fun toDatabaseRichLink(
    entryId: String,
    image: FileAsset.ImageAsset.RichLinkImage,
    linkItem: LinkItem
): DatabaseRichLink {
    return DatabaseRichLink(
        imageId = image.id,
        title = linkItem.titleItem.title,
        url = linkItem.url,
        assetUrl = image.url ?: "",
        mimeType = image.mimeType,
        description = image.description,
        name = image.name,
        parentEntryId = entryId
    )
}

/**
 * The message text is not kept in the row, so the caller must pass it in. The title always comes
 * back as a TitleLinkItem, whatever TitleItem subtype it was saved from. A stored "" assetUrl
 * stays "" and does not become null again.
 */
internal fun DatabaseRichLink.toRichLinkFormat(text: String): StaticContentFormat.RichLinkFormat {
    return StaticContentFormat.RichLinkFormat(
        image = FileAsset.ImageAsset.RichLinkImage(
            id = this.imageId,
            parentEntryId = this.parentEntryId,
            url = this.assetUrl,
            name = this.name,
            mimeType = this.mimeType,
            description = this.description
        ),
        linkItem = LinkItem(
            url = this.url,
            titleItem = TitleItem.TitleLinkItem(this.title)
        ),
        text = text
    )
}
