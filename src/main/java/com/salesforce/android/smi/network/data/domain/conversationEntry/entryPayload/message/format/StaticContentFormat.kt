/*
 * Models static message content as four formats, each setting its StaticContentFormatType tag; the
 * enum's companion maps a stored name back to its tag. Attachments and rich links refer to
 * FileAsset subtypes, and the web-view format holds its URL already parsed.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.AttachmentType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.richLink.LinkItem
import java.net.URL

/** Content shown as it is: text, attachments, a rich link or a web view. */
sealed interface StaticContentFormat : MessageFormat {
    /**
     * Narrows MessageFormat's formatType, so these classes can only carry a static-content tag.
     */
    override val formatType: StaticContentFormatType

    class TextFormat(val text: String) : StaticContentFormat {
        override val formatType = StaticContentFormatType.Text
    }

    /**
     * text is an optional caption. attachmentType is Unknown when the caller leaves it out.
     */
    class AttachmentsFormat(
        val text: String? = null,
        val attachments: List<FileAsset>,
        val attachmentType: AttachmentType = AttachmentType.Unknown,
    ) : StaticContentFormat {
        override val formatType = StaticContentFormatType.Attachments
    }

    /**
     * The image, the link and the optional text travel together; the link's own title comes from
     * linkItem.
     */
    class RichLinkFormat(
        val image: FileAsset.ImageAsset.RichLinkImage,
        val linkItem: LinkItem,
        val text: String? = null,
    ) : StaticContentFormat {
        override val formatType = StaticContentFormatType.RichLink
    }

    /** A web page shown inline under its title; formattedUrl is null when the link is not a valid URL. */
    class WebViewFormat(val title: TitleItem, val formattedUrl: URL?) : StaticContentFormat {
        override val formatType = StaticContentFormatType.WebView
    }

    enum class StaticContentFormatType : MessageFormat.FormatType {
        Text, Attachments, RichLink, WebView;

        companion object : MessageFormat.FormatType.EnumValueTypeHelper<StaticContentFormatType> {
            /**
             * Exact, case-sensitive name match: "WebView" gives WebView, while "Webview" or any
             * unknown name gives null.
             */
            override fun enumValueOfOrNull(name: String): StaticContentFormatType? =
                values().firstOrNull { it.name == name }
        }
    }
}
