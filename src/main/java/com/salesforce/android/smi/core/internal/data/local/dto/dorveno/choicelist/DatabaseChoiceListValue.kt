/*
 * Stores one selectable value of a choice list in a conversation. Each row belongs to a choice
 * list cross-reference row through the shared choiceListId and conversationId.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.dorveno.choicelist

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseChoiceListCrossRef
import java.util.UUID

/**
 * Deleting or rekeying the parent cross-reference row deletes or rekeys its values as well. The
 * index on the child columns serves those cascades and lookups by choice list.
 */
@Entity(
    primaryKeys = ["conversationId", "choiceListValueId"],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseChoiceListCrossRef::class,
            parentColumns = ["choiceListId", "conversationId"],
            childColumns = ["choiceListId", "conversationId"],
            onDelete= ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        )
    ],
    indices = [
        Index(
            value = ["choiceListId", "conversationId"],
        )
    ]
)
internal data class DatabaseChoiceListValue(
    val order: Int,
    val choiceListValueName: String,
    val choiceListValueId: String,
    val isDefaultValue: Boolean,
    val label: String,
    val choiceListId: String,
    val conversationId: UUID
)
