/*
 * Stores file attachments of a message as Room rows tied to DatabaseMessage.entryId through
 * parentEntryId, so deleting a message or changing its entryId cascades to its attachments.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage

@Entity(
    foreignKeys = [
        ForeignKey(
            entity = DatabaseMessage::class,
            parentColumns = ["entryId"],
            childColumns = ["parentEntryId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    primaryKeys = ["id", "parentEntryId"],
    indices = [
        Index(value = ["parentEntryId"])
    ]
)
/**
 * Keyed by id plus parentEntryId, so the same attachment id may recur under different messages but
 * only once per message.
 */
data class DatabaseAttachment(
    val id: String,
    val name: String,
    val mimeType: String,
    val url: String?,
    val parentEntryId: String,
)
