package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation
import com.salesforce.android.smi.network.data.domain.participant.Participant

/** One participant who joined or left, under the name shown for them. */
data class ParticipantChangedEntry(
    val operation: ParticipantChangedOperation,
    val displayName: String,
    val participant: Participant,
    val clientMenu: ParticipantClientMenu? = null,
)
