package com.salesforce.android.smi.network.data.domain.conversation

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions
import com.salesforce.android.smi.network.data.domain.participant.Participant
import java.util.UUID

/** The conversation as the core keeps it. */
data class CoreConversation(
    override val identifier: UUID,
    override val developerName: String,
    override val createdAt: Long? = null,
    override val participantList: List<Participant> = emptyList(),
    override val participantListWithoutLocalAndRemovedParticipants: List<Participant> = emptyList(),
    override val inboundHighWatermarkEntry: ConversationEntry? = null,
    override val outboundHighWatermarkEntry: ConversationEntry? = null,
    override val lastActivity: ConversationEntry? = null,
    override val dorveNoFieldsList: List<DorveNoField> = emptyList(),
    override val dorveNoSubmissionTimestamp: Long? = null,
    override val termsAndConditions: TermsAndConditions? = null,
) : Conversation
