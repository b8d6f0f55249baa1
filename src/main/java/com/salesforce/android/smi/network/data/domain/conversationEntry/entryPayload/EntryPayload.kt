/*
 * Closed set of payload kinds. Each class fixes its own entryType, so a when over the class or
 * over entryType tells the kinds apart. None is a data class, so two payloads are equal only when
 * they are the same object.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantChangedEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType
import com.salesforce.android.smi.network.data.domain.participant.Participant

/** What a conversation entry carries; entryType tells the kinds apart on the wire. */
sealed interface EntryPayload {
    val id: String
    val entryType: ConversationEntryType

    /**
     * startedTimestamp marks when typing began. The started and stopped kinds below carry a plain
     * timestamp instead.
     */
    class TypingIndicatorPayload(override val id: String, val startedTimestamp: Long) : EntryPayload {
        /**
         * The typing and acknowledgement payloads declare entryType as var, so unlike the other
         * kinds their value can be reassigned after construction.
         */
        override var entryType: ConversationEntryType = ConversationEntryType.TypingIndicator
    }

    class TypingStartedIndicatorPayload(override val id: String, val timestamp: Long) : EntryPayload {
        override var entryType: ConversationEntryType = ConversationEntryType.TypingStartedIndicator
    }

    class TypingStoppedIndicatorPayload(override val id: String, val timestamp: Long) : EntryPayload {
        override var entryType: ConversationEntryType = ConversationEntryType.TypingStoppedIndicator
    }

    /**
     * acknowledgedConversationEntryIdentifier names the entry the receipt refers to. It is
     * distinct from the payload's own id.
     */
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

    /**
     * sender is optional here and independent of ConversationEntry.sender. messageReason may
     * likewise be absent.
     */
    class MessagePayload(
        override val id: String,
        val content: Message,
        val sender: Participant? = null,
        val messageReason: MessageReason? = null,
    ) : EntryPayload {
        override val entryType: ConversationEntryType = ConversationEntryType.Message
    }

    class ParticipantChangedPayload(override val id: String, val entries: List<ParticipantChangedEntry>) : EntryPayload {
        override val entryType: ConversationEntryType = ConversationEntryType.ParticipantChanged
    }

    /**
     * When no estimate is given, estimatedWaitTime falls back to an EstimatedWaitTime built with
     * its own defaults.
     */
    class RoutingResultPayload(
        override val id: String,
        val recordId: String,
        val failureType: RoutingFailureType,
        val routingType: RoutingType,
        val failureReason: String,
        val estimatedWaitTime: EstimatedWaitTime = EstimatedWaitTime(),
    ) : EntryPayload {
        override val entryType: ConversationEntryType = ConversationEntryType.RoutingResult
    }

    class RoutingWorkResultPayload(override val id: String, val workType: RoutingWorkType) : EntryPayload {
        override val entryType: ConversationEntryType = ConversationEntryType.RoutingWorkResult
    }
}
