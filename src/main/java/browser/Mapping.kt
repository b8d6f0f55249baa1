/*
 * Converts a conversation entry into the internal automated message model, and builds a new feed
 * entry state from an existing one paired with an empty list.
 */
package browser

import app.res.ChatFeedEntry.ChatFeedEntryState
import app.res.ChatFeedEntry.ConversationEntryModel
import id.AutomatedMessageModel
import collections.CollectionUtils

/**
 * Mapping extensions that enable conversion from [ConversationEntryModel] -> [AutomatedMessageModel]
 */

internal fun ConversationEntryModel.asInternalModel(): AutomatedMessageModel {
    // Checks in order: the receiver itself, then its chat feed entry form, and only then wraps the
    // original receiver, not the converted entry, in FromConversationEntry.
    return (this as? AutomatedMessageModel) ?: with(this.asChatFeedEntry()) {
        (this as? AutomatedMessageModel) ?: AutomatedMessageModel.FromConversationEntry(this@asInternalModel)
    }
}

internal fun ChatFeedEntryState.toInactive(): ChatFeedEntryState {
    // Passes the current state plus an empty list from CollectionUtils to the constructor.
    return ChatFeedEntryState(this, CollectionUtils.emptyList())
}
