/*
 * Stores rows that carry only their own id and the id of the conversation entry they belong to.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry

/**
 * The index on parentEntryId serves lookups and the cascades that run when the parent entry is
 * deleted or rekeyed.
 */
@Entity(
    indices = [Index("parentEntryId")],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseConversationEntry::class,
            parentColumns = ["entryId"],
            childColumns = ["parentEntryId"],
            onUpdate = ForeignKey.CASCADE,
            onDelete = ForeignKey.CASCADE
        )
    ]
)
internal data class DatabaseUnknownEntry(
    @PrimaryKey
    val id: String,
    val parentEntryId: String
)
