/*
 * Read-only view of one conversation entry, implemented by CoreConversationEntry. On receipts,
 * onEvent hands Delivered or Read to the matching conversation client.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import com.salesforce.android.smi.network.data.domain.participant.Participant

/** One entry of a conversation: who sent what, when, and how far it got. */
interface ConversationEntry {
    val entryId: String
    val conversationId: java.util.UUID
    val sender: Participant
    val senderDisplayName: String?
    val payload: EntryPayload
    /**
     * Stored apart from payload.entryType. CoreConversationEntry defaults it to Message whatever
     * the payload is, so builders of other kinds must set it themselves.
     */
    val entryType: ConversationEntryType
    val timestamp: Long
    val transcriptedTimestamp: Long?
    val status: ConversationEntryStatus
    val error: NetworkError?
}
