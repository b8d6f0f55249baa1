package model

import app.res.ChatFeedEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry

/**
 * A feed item built straight from a stored entry (the previews' paging data). [Entry.displaySeparator]
 * marks an entry whose content type differs from the one before it.
 */
sealed interface ConversationFeedItem {
    class Entry(conversationEntry: ConversationEntry) : ChatFeedEntry.ConversationEntryModel(conversationEntry), ConversationFeedItem {
        var displaySeparator: Boolean = false
    }
}
