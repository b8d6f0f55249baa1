/*
 * Room row for one entry of a conversation, deleted or rekeyed along with its parent through the
 * conversationId foreign key. A new entry defaults to Sent status, no error and isDirty true.
 * entryId defaults to the transcripted timestamp as text, otherwise to identifier; for example,
 * timestamp 1700 gives "1700" and a null timestamp gives the identifier.
 */
package com.salesforce.android.smi.core.internal.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import app.converters.ConversationEntryStatusConverter

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType

import data.local.conversation.DatabaseNetworkError

import java.util.UUID

/**
 * Both unique indices work per conversation, so no two entries in one conversation may share a
 * transcriptedTimestamp or an identifier. SQLite treats null values as distinct, so untranscribed
 * entries do not clash.
 */
@Entity(
    indices = [
        Index("conversationId", "transcriptedTimestamp", unique = true),
        Index("conversationId", "identifier", unique = true)
    ],
    foreignKeys = [
        ForeignKey(
            entity = DatabaseConversation::class,
            parentColumns = ["identifier"],
            childColumns = ["conversationId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
@TypeConverters(ConversationEntryStatusConverter::class)
data class DatabaseConversationEntry(
    val senderDisplayName: String,
    val conversationId: UUID,
    val identifier: String,
    val entryType: ConversationEntryType,
    val transcriptedTimestamp: Long?,
    val timestamp: Long,
    val status: ConversationEntryStatus = ConversationEntryStatus.Sent,
    @Embedded val error: DatabaseNetworkError? = null,
    @PrimaryKey val entryId: String = transcriptedTimestamp?.toString() ?: identifier,
    @ColumnInfo(defaultValue = true.toString()) val isDirty: Boolean = true
)
