/*
 * Describes how Room builds one conversation entry with its related rows. The entry row is
 * embedded, and each other property is filled by a separate lookup keyed on one of the entry's
 * columns. The message, entries, routing and unknown-entry lookups all key on entryId. The sender
 * goes through a cross-reference table, and the two reply lookups differ in the parent column they
 * compare against.
 */
package data.local.conversation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseConversationEntryParticipantCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseEntries
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingWorkResult
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseUnknownEntry
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage

/**
 * Sender is found through DatabaseConversationEntryParticipantCrossRef, which names no junction
 * columns, so Room matches the junction's entryId and subject columns and that table must carry
 * both. _reply and reply both fetch messages whose inReplyToMessageId points back at this entry:
 * the first compares it with entryId and the second with identifier, so a message referencing
 * either key is found. Nullable single-valued relations are null when no row matches, and
 * unknownEntry takes its entity from its declared type.
 */
data class DatabaseConversationEntryWithRelated(
    @Embedded val conversationEntry: DatabaseConversationEntry,
    @Relation(
        entityColumn = "subject",
        parentColumn = "entryId",
        associateBy = Junction(DatabaseConversationEntryParticipantCrossRef::class)
    )
    val sender: DatabaseParticipant,
    @Relation(
        entity = DatabaseMessage::class,
        entityColumn = "entryId",
        parentColumn = "entryId"
    )
    val abstractMessage: MessageData?,
    @Relation(
        entity = DatabaseEntries::class,
        entityColumn = "entryId",
        parentColumn = "entryId"
    )
    val entries: List<EntriesWithRelated>?,
    @Relation(
        entity = DatabaseMessage::class,
        entityColumn = "inReplyToMessageId",
        parentColumn = "entryId"
    )
    val _reply: MessageData?,
    @Relation(
        entity = DatabaseMessage::class,
        entityColumn = "inReplyToMessageId",
        parentColumn = "identifier"
    )
    val reply: MessageData?,
    @Relation(
        entity = DatabaseRoutingResult::class,
        entityColumn = "parentEntryId",
        parentColumn = "entryId"
    )
    val routingResult: DatabaseRoutingResult?,

    @Relation(
        entity = DatabaseRoutingWorkResult::class,
        entityColumn = "parentEntryId",
        parentColumn = "entryId"
    )
    val routingWorkResult: DatabaseRoutingWorkResult?,

    @Relation(
        entityColumn = "parentEntryId",
        parentColumn = "entryId"
    )
    val unknownEntry: DatabaseUnknownEntry?
)
