/*
 * Describes how Room loads a conversation together with its participants, dorveNo fields, active
 * participants and several linked entries. Each of these is filled by a separate query keyed on a
 * conversation column. Linked entries are full DatabaseConversationEntryWithRelated objects, so
 * each one in turn loads its own sender, messages, replies and routing rows.
 */
package data.local.conversation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import app.store.view.ActiveParticipantView
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversation
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseConversationParticipantCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.DatabaseDorveNoField

/**
 * The two high-watermark entries are matched by entry identifier against the watermark entry ids
 * stored on the conversation. lastActivity is matched on equal timestamps, transcriptedTimestamp
 * against lastActivityTimestamp, so it resolves only when an entry carries exactly that value.
 * clientMenuEntries uses ActiveParticipantView as the junction: view rows whose conversationId
 * equals this identifier are joined to entries through the view's entryId column, which Room takes
 * from the relation's entityColumn because none is named.
 */
data class DatabaseConversationWithRelated(
    @Embedded val conversation: DatabaseConversation,
    @Relation(
        entity = DatabaseParticipant::class,
        entityColumn = "subject",
        parentColumn = "identifier",
        associateBy = Junction(DatabaseConversationParticipantCrossRef::class)
    )
    val participants: List<DatabaseParticipantWithRelated>,
    @Relation(
        entity = DatabaseDorveNoField::class,
        entityColumn = "conversationId",
        parentColumn = "identifier"
    )
    val dorveNoFields: List<DorveNoFieldWithRelated>,
    @Relation(
        entity = DatabaseConversationEntry::class,
        entityColumn = "identifier",
        parentColumn = "inboundHighWatermarkEntryId"
    )
    val inboundHighWatermarkEntry: DatabaseConversationEntryWithRelated?,
    @Relation(
        entity = DatabaseConversationEntry::class,
        entityColumn = "identifier",
        parentColumn = "outboundHighWatermarkEntryId"
    )
    val outboundHighWatermarkEntry: DatabaseConversationEntryWithRelated?,
    @Relation(
        entity = ActiveParticipantView::class,
        entityColumn = "conversationId",
        parentColumn = "identifier"
    )
    val activeParticipants: List<ActiveParticipantView>,
    @Relation(
        entity = DatabaseConversationEntry::class,
        entityColumn = "transcriptedTimestamp",
        parentColumn = "lastActivityTimestamp"
    )
    val lastActivity: DatabaseConversationEntryWithRelated?,

    @Relation(
        entity = DatabaseConversationEntry::class,
        entityColumn = "entryId",
        parentColumn = "identifier",
        associateBy = Junction(
            value = ActiveParticipantView::class,
            parentColumn = "conversationId"
        )
    )
    val clientMenuEntries: List<DatabaseConversationEntryWithRelated>
)
