package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event

/** Whether a participant joined or left the conversation. */
enum class ParticipantChangedOperation { Add, Remove, Unknown }
