package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

/** The kind of a conversation entry, as the messaging service names it. */
enum class ConversationEntryType {
    Message,
    ParticipantChanged,
    RoutingResult,
    RoutingWorkResult,
    TypingIndicator,
    TypingStartedIndicator,
    TypingStoppedIndicator,
    DeliveryAcknowledgement,
    ReadAcknowledgement,
    UnknownEntry,
}
