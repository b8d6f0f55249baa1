package com.salesforce.android.smi.network.data.domain.conversationEntry

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import com.salesforce.android.smi.network.data.domain.participant.Participant
import java.util.UUID

/** The entry as the core keeps it. */
data class CoreConversationEntry(
    override val entryId: String,
    override val conversationId: UUID,
    override val sender: Participant,
    override val senderDisplayName: String? = null,
    override val payload: EntryPayload,
    override val entryType: ConversationEntryType = ConversationEntryType.Message,
    override val timestamp: Long,
    override val transcriptedTimestamp: Long? = null,
    override val status: ConversationEntryStatus = ConversationEntryStatus.Sending,
    override val error: NetworkError? = null,
) : ConversationEntry
