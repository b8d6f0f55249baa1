/*
 * Stores the message payload of a conversation entry as one Room row per entry, holding its type,
 * format, optional text, reply target and reason.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.converters.MessageFormatConverter
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat

/**
 * The composite index starts with entryId, so it also serves the foreign-key column that cascades
 * from the parent entry.
 */
@Entity(
    indices = [Index("entryId", "inReplyToMessageId", unique = true)],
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
 * Room uses MessageFormatConverter for field types here that it cannot store directly. messageType
 * and formatType are var, so they can change after construction.
 */
@TypeConverters(MessageFormatConverter::class)
internal class DatabaseMessage(
    @PrimaryKey
    val entryId: String,
    var messageType: Message.ConversationEntryMessageType,
    var formatType: MessageFormat.FormatType,
    val text: String?,
    val inReplyToMessageId: String?,
    val messageReason: MessageReason?
)
