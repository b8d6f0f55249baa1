/*
 * Models options in two branches: SelectionsOptionItem records what a user picked, while the
 * sealed TypedOptionItem branch holds the options a message shows, which are what the choice
 * formats accept. Every option has an optionId.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

/** An option a message offers, or one the user chose. */
sealed class OptionItem {
    abstract val optionId: String

    class SelectionsOptionItem(
        override val optionId: String,
        val parentEntryId: String? = null,
        val optionValue: String? = null,
    ) : OptionItem()

    sealed class TypedOptionItem : OptionItem() {
        /**
         * Here optionValue is a TitleItem, unlike the plain string in SelectionsOptionItem.
         */
        class TitleOptionItem(
            override val optionId: String,
            val parentEntryId: String? = null,
            val titleItem: TitleItem,
            val optionValue: TitleItem? = null,
        ) : TypedOptionItem()

        class ParticipantClientMenuOptionItem(
            override val optionId: String,
            val parentEntryId: String? = null,
            val title: String,
        ) : TypedOptionItem()
    }
}
