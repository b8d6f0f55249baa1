package app.res

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.participant.Participant

/**
 * One item of the chat feed: a conversation entry, or a synthetic item the feed inserts itself.
 */
sealed class ChatFeedEntry {
    abstract val timestamp: Long
    /** Unique key of the item in the feed's lazy list. */
    abstract val keyId: String
    open val contentType: String get() = javaClass.simpleName

    /** Wraps a stored conversation entry. */
    open class ConversationEntryModel(val entry: ConversationEntry) : ChatFeedEntry(), ConversationEntry by entry {
        override val timestamp: Long get() = entry.timestamp
        override val keyId: String get() = entry.entryId
        override val contentType: String get() = entry.entryType.name
    }

    /** An entry together with the typing entries of every participant currently typing. */
    open class ChatFeedEntryState(entry: ConversationEntry, val entries: List<ConversationEntry>) : ConversationEntryModel(entry) {
        constructor(state: ChatFeedEntryState, entries: List<ConversationEntry>) : this(state.entry, entries)

        val participants: List<Participant> get() = entries.map { it.sender }
        val isGroup: Boolean get() = participants.size > 1
        override val senderDisplayName: String get() = entry.senderDisplayName ?: entry.sender.displayName

        /** Someone is typing while any typing entry is held. */
        fun isTyping(): Boolean = entries.isNotEmpty()
    }

    class TypingIndicator(entry: ConversationEntry, entries: List<ConversationEntry>) : ChatFeedEntryState(entry, entries)

    /** The submission receipt at the end of the feed. */
    data class SyntheticTimestampModel(override val timestamp: Long) : ChatFeedEntry() {
        override val keyId: String get() = "syntheticTimestamp$timestamp"
    }

    data class SyntheticEntryModel(override val timestamp: Long) : ChatFeedEntry() {
        override val keyId: String get() = "syntheticEntry$timestamp"
    }

    /** The date break at the head of the feed. */
    data class ComposedEntryModel(override val timestamp: Long) : ChatFeedEntry() {
        override val keyId: String get() = "composedEntry$timestamp"
    }
}
