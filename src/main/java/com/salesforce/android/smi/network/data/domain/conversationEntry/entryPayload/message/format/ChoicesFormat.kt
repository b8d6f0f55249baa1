/*
 * Groups the three choice-message formats. Each class sets its ChoicesFormatType tag, and the
 * enum's companion turns a stored tag name back into that tag. The buttons and quick-replies
 * formats have the same fields and differ only by tag.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

/** Content that offers choices: buttons, quick replies or a carousel. */
sealed interface ChoicesFormat : MessageFormat {
    override val formatType: ChoicesFormatType

    class DisplayableOptionsFormat(
        val optionItems: List<OptionItem.TypedOptionItem>,
        val text: String,
    ) : ChoicesFormat {
        /**
         * The tag is Buttons, not the class name.
         */
        override val formatType = ChoicesFormatType.Buttons
    }

    class QuickRepliesFormat(
        val optionItems: List<OptionItem.TypedOptionItem>,
        val text: String,
    ) : ChoicesFormat {
        override val formatType = ChoicesFormatType.QuickReplies
    }

    /**
     * items and images are separate lists, and nothing here ties an image to a card.
     */
    class CarouselFormat(
        val items: List<TitleItem.TitleItemWithInteractions>,
        val images: List<FileAsset.ImageAsset.CarouselImage>,
    ) : ChoicesFormat {
        override val formatType = ChoicesFormatType.Carousel
    }

    enum class ChoicesFormatType : MessageFormat.FormatType {
        Buttons, QuickReplies, Carousel;

        companion object : MessageFormat.FormatType.EnumValueTypeHelper<ChoicesFormatType> {
            /**
             * Exact, case-sensitive match on the constant name: "Carousel" gives Carousel, but
             * "carousel" gives null.
             */
            override fun enumValueOfOrNull(name: String): ChoicesFormatType? =
                values().firstOrNull { it.name == name }
        }
    }
}
