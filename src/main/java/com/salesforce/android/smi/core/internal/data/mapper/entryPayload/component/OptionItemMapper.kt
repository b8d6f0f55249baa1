/*
 * Converts option items between the domain OptionItem subtypes and DatabaseOptionItem rows, and
 * builds a carousel format from a stored carousel with its items and attachments. On write, each
 * item's index is saved as sortId along with the format type. Each reader sorts by sortId before
 * converting, so items come back in the order they were written. A null title or optionValue is
 * filled from the other field, or from "", depending on the target subtype.
 */
package com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component

import carousel.related.DatabaseCarouselWithRelated
import carousel.related.DatabaseItemWithInteractionsWithRelated
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseOptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import util.AuthInfoMapper

/**
 * A missing title becomes "", since this item needs a non-null title.
 */
private fun DatabaseOptionItem.toParticipantClientMenuOptionItem(
    parentEntryId: String
): OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem {
    return OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem(
        optionId = this.optionId,
        parentEntryId = parentEntryId,
        title = this.title ?: ""
    )
}

/**
 * optionValue falls back first to title and then to "". For example, optionValue null and title
 * "Yes" gives "Yes" for both fields.
 */
private fun DatabaseOptionItem.toTitleOptionItem(
    parentEntryId: String
): OptionItem.TypedOptionItem.TitleOptionItem {
    return OptionItem.TypedOptionItem.TitleOptionItem(
        optionId = this.optionId,
        parentEntryId = parentEntryId,
        titleItem = TitleItem.DefaultTitleItem(this.title ?: ""),
        optionValue = TitleItem.DefaultTitleItem(this.optionValue ?: this.title ?: "")
    )
}

/**
 * This one has no "" fallback, so optionValue stays null when both stored fields are null.
 */
private fun DatabaseOptionItem.toSelectionsOptionItem(
    parentEntryId: String
): OptionItem.SelectionsOptionItem {
    return OptionItem.SelectionsOptionItem(
        optionId = this.optionId,
        parentEntryId = parentEntryId,
        optionValue = this.optionValue ?: this.title
    )
}

/**
 * The index given with each item is stored as sortId, which the toSorted* readers below sort on.
 */
internal fun toDatabaseOptionItemList(
    parentEntryId: String,
    input: List<OptionItem>,
    formatType: MessageFormat.FormatType
): List<DatabaseOptionItem> {
    return Util.mapListIndexed(input) { optionItem, index ->
        optionItem.toDatabaseOptionItem(parentEntryId, index, formatType)
    }
}

private fun OptionItem.toDatabaseOptionItem(
    parentEntryId: String,
    sortId: Int,
    formatType: MessageFormat.FormatType
): DatabaseOptionItem {
    // Only TitleOptionItem and ParticipantClientMenuOptionItem supply a title; any other subtype
    // is stored with a null title.
    val title = (this as? OptionItem.TypedOptionItem.TitleOptionItem)?.titleItem?.title
        ?: (this as? OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem)?.title

    // Only a TitleOptionItem contributes its own optionValue; every other item stores its title as
    // the value.
    return DatabaseOptionItem(
        optionId = this.optionId,
        title = title,
        optionValue = (this as? OptionItem.TypedOptionItem.TitleOptionItem)?.optionValue?.title ?: title,
        sortId = sortId,
        parentId = parentEntryId,
        type = formatType
    )
}

internal fun toSortedClientMenuOptionItemList(
    parentEntryId: String,
    input: List<DatabaseOptionItem>
): List<OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem> {
    // sortedBy is stable, so items with equal sortId keep their input order.
    return Util.mapList(input.sortedBy { it.sortId }) { it.toParticipantClientMenuOptionItem(parentEntryId) }
}

internal fun toSortedTitleOptionItemList(
    parentEntryId: String,
    input: List<DatabaseOptionItem>
): List<OptionItem.TypedOptionItem.TitleOptionItem> {
    return Util.mapList(input.sortedBy { it.sortId }) { it.toTitleOptionItem(parentEntryId) }
}

internal fun toSortedSelectionsOptionItemList(
    parentEntryId: String,
    input: List<DatabaseOptionItem>
): List<OptionItem.SelectionsOptionItem> {
    return Util.mapList(input.sortedBy { it.sortId }) { it.toSelectionsOptionItem(parentEntryId) }
}

/**
 * A null carousel gives empty items and images lists.
 */
internal fun toCarouselFormat(parentEntryId: String, input: DatabaseCarouselWithRelated?): ChoicesFormat.CarouselFormat {
    return ChoicesFormat.CarouselFormat(
        items = input?.carouselItems.orEmpty()
            .toTitleItemsWithInteractions(parentEntryId),
        images = input?.attachments?.map { it.toCarouselImage() } ?: listOf()
    )
}

/**
 * Each item becomes a TitleImageItem. Its interaction rows are sorted by sortId and become
 * TitleOptionItems, all parented to the carousel's entry id.
 */
private fun List<DatabaseItemWithInteractionsWithRelated>.toTitleItemsWithInteractions(
    parentEntryId: String
): List<TitleItem.TitleItemWithInteractions> {
    return Util.mapList(this) {
        TitleItem.TitleItemWithInteractions(
            titleItem = TitleItem.TitleImageItem(
                imageId = it.itemWithInteractions.imageId,
                title = it.itemWithInteractions.title,
                subTitle = it.itemWithInteractions.subTitle
            ),
            optionItemList = toSortedTitleOptionItemList(parentEntryId, it.interactionItems)
        )
    }
}
