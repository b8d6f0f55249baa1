/*
 * Gives every title variant a title string. TitleItemWithInteractions wraps an image title
 * together with the option buttons of a carousel card.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem

/** A title shown for an option, a link, a form or a carousel card. */
sealed class TitleItem {
    abstract val title: String

    class DefaultTitleItem(override val title: String) : TitleItem()

    class TitleLinkItem(override val title: String) : TitleItem()

    /**
     * imageId may be null, so a title image item can have no image.
     */
    class TitleImageItem(val imageId: String?, override val title: String, val subTitle: String? = null) : TitleItem()

    class TitleItemWithInteractions(
        val titleItem: TitleImageItem,
        val optionItemList: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    ) : TitleItem() {
        /**
         * Read from the wrapped image item on every access, so the two titles never differ.
         */
        override val title: String get() = titleItem.title
    }
}
