/*
 * These classes model what a conversation stream reports, as a closed hierarchy: connection
 * changes from the server-sent events service, events tied to one conversation, and errors
 * carrying a message. Because the class is sealed, a `when` over it can cover every case without
 * an else branch.
 */
package conversation.events

import com.salesforce.android.smi.core.data.domain.conversationEntry.entryPayload.event.typing.TypingIndicatorStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.internal.api.sse.ServerSentEventsService
import java.util.UUID

/**
 * Sealed class for notifying changes happening in the conversation.
 */
sealed class ConversationEvent {
    /**
     * Connection Event
     */
    data class Connection(val event: ServerSentEventsService.ConnectionEvent) : ConversationEvent()

    /**
     * Conversation scoped Event
     */
    sealed class ConversationScopedEvent(public val conversationId: UUID) : ConversationEvent() {
        /**
         * The conversation id comes from the entry itself, so a scoped event always matches its
         * entry's conversation.
         */
        data class Entry(val conversationEntry: ConversationEntry) : ConversationScopedEvent(conversationEntry.conversationId)
        data class TypingIndicator(val conversationEntry: ConversationEntry, val status: TypingIndicatorStatus) :
            ConversationScopedEvent(conversationEntry.conversationId)
    }

    /**
     * Error Event
     */
    data class Error(
        val message: String,
        val exception: Exception = Exception("Unknown Exception")
    ) : ConversationEvent() {
        /**
         * The empty companion lets extension functions be declared as
         * ConversationEvent.Error.Companion members.
         */
        companion object
    }
}
