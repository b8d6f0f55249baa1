/*
 * Room entity tying a named choice list to a conversation; deleting or updating its
 * DatabaseDorveNoField parent cascades to this row.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.crossReference

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.DatabaseDorveNoField
import java.util.UUID

/**
 * The key omits name, so each conversation keeps one row per choice list; the unique index matches
 * the foreign key's three columns.
 */
@Entity(
    primaryKeys = [
        "choiceListId",
        "conversationId"
    ],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseDorveNoField::class,
            parentColumns = ["name", "conversationId", "choiceListId"],
            childColumns = ["name", "conversationId", "choiceListId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["conversationId"]),
        Index(value = ["name", "conversationId", "choiceListId"], unique = true)
    ]
)
internal data class DatabaseChoiceListCrossRef(
    val name: String,
    val choiceListId: String,
    val conversationId: UUID
)
