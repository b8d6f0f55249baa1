package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

/** What a conversation entry carries; entryType tells the kinds apart on the wire. */
sealed interface EntryPayload {
    val id: String
    val entryType: ConversationEntryType

    class TypingIndicatorPayload(override val id: String, val startedTimestamp: Long) : EntryPayload {
        override var entryType: ConversationEntryType = ConversationEntryType.TypingIndicator
    }

    class TypingStartedIndicatorPayload(override val id: String, val timestamp: Long) : EntryPayload {
        override var entryType: ConversationEntryType = ConversationEntryType.TypingStartedIndicator
    }

    class TypingStoppedIndicatorPayload(override val id: String, val timestamp: Long) : EntryPayload {
        override var entryType: ConversationEntryType = ConversationEntryType.TypingStoppedIndicator
    }

    class AcknowledgeDeliveryPayload(
        override val id: String,
        val acknowledgedConversationEntryIdentifier: String,
        val acknowledgementTimestamp: Long,
    ) : EntryPayload {
        override var entryType: ConversationEntryType = ConversationEntryType.DeliveryAcknowledgement
    }

    class AcknowledgeReadPayload(
        override val id: String,
        val acknowledgedConversationEntryIdentifier: String,
        val acknowledgementTimestamp: Long,
    ) : EntryPayload {
        override var entryType: ConversationEntryType = ConversationEntryType.ReadAcknowledgement
    }

    class UnknownEntryPayload(override val id: String) : EntryPayload {
        override val entryType: ConversationEntryType = ConversationEntryType.UnknownEntry
    }
}
