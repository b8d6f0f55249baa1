/*
 * Read-only view of a conversation. CoreConversation implements it and defaults every field except
 * identifier and developerName to null or an empty list.
 */
package com.salesforce.android.smi.network.data.domain.conversation

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions
import com.salesforce.android.smi.network.data.domain.participant.Participant
import java.util.UUID

/** A conversation with the messaging service: who is in it, how far each side has read, its pre-chat form. */
interface Conversation {
    val identifier: UUID
    val developerName: String
    val createdAt: Long?
    val participantList: List<Participant>
    /**
     * Held apart from participantList, not derived from it, so whoever builds a conversation must
     * keep the two lists consistent.
     */
    val participantListWithoutLocalAndRemovedParticipants: List<Participant>
    val inboundHighWatermarkEntry: ConversationEntry?
    val outboundHighWatermarkEntry: ConversationEntry?
    val lastActivity: ConversationEntry?
    val dorveNoFieldsList: List<DorveNoField>
    val dorveNoSubmissionTimestamp: Long?
    val termsAndConditions: TermsAndConditions?
}
