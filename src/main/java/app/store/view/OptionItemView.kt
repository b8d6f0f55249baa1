/*
 * Room view pairing each option cross-ref entry with originalEntryId, the conversation entry whose
 * identifier its message's inReplyToMessageId names. Inner joins drop rows that lack a message or
 * a matching entry.
 */
package app.store.view

import androidx.room.DatabaseView

@DatabaseView("""
        SELECT DatabaseOptionItemCrossRef.entryId as entryId, DatabaseOptionItemCrossRef.optionId as optionId, originalEntryId FROM DatabaseOptionItemCrossRef 
        INNER JOIN(SELECT entryId as parentEntryId FROM DatabaseConversationEntry) ON entryId = parentEntryId
            INNER JOIN(SELECT entryId as messageEntryId, inReplyToMessageId FROM DatabaseMessage) ON parentEntryId = messageEntryId
            
                INNER JOIN(SELECT entryId as originalEntryId, identifier FROM DatabaseConversationEntry) ON inReplyToMessageId = identifier
    """
)
class DatabaseOptionItem
