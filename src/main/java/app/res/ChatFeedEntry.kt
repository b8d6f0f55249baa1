package app.res

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.participant.Participant

/**
 * One item of the chat feed: a conversation entry, or a synthetic item the feed inserts itself.
 */
sealed class ChatFeedEntry {
    abstract val timestamp: Long
    open val contentType: String get() = javaClass.simpleName

    /** Wraps a stored conversation entry. */
    open class ConversationEntryModel(val entry: ConversationEntry) : ChatFeedEntry(), ConversationEntry by entry {
        override val timestamp: Long get() = entry.timestamp
        override val contentType: String get() = entry.entryType.name
    }

    /** An entry together with the typing entries of every participant currently typing. */
    open class ChatFeedEntryState(entry: ConversationEntry, val entries: List<ConversationEntry>) : ConversationEntryModel(entry) {
        constructor(state: ChatFeedEntryState, entries: List<ConversationEntry>) : this(state.entry, entries)

        val participants: List<Participant> get() = entries.map { it.sender }
        val isGroup: Boolean get() = participants.size > 1
        override val senderDisplayName: String get() = entry.senderDisplayName ?: entry.sender.displayName
    }

    class TypingIndicator(entry: ConversationEntry, entries: List<ConversationEntry>) : ChatFeedEntryState(entry, entries)

    /** The submission receipt at the end of the feed. */
    data class SyntheticTimestampModel(override val timestamp: Long) : ChatFeedEntry()

    data class SyntheticEntryModel(override val timestamp: Long) : ChatFeedEntry()

    /** The date break at the head of the feed. */
    data class ComposedEntryModel(override val timestamp: Long) : ChatFeedEntry()
}
