/*
 * Marks with a single Room row that a conversation entry has a participant menu, and the row is
 * removed or rekeyed along with its entry.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry

@Entity(
    foreignKeys = [
        ForeignKey(
            entity = DatabaseConversationEntry::class,
            parentColumns = ["entryId"],
            childColumns = ["entryId"],
            onUpdate = ForeignKey.CASCADE,
            onDelete = ForeignKey.CASCADE
        )
    ]
)
/**
 * entryId is the primary key, so each entry can have only one row.
 */
internal class DatabaseParticipantMenu(
    @PrimaryKey
    val entryId: String
)
