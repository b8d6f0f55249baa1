package entryroute

import app.res.ChatFeedEntry
import kotlinx.coroutines.Job

/**
 * What the entry screens (form message) read from the shared chat feed view model: a loaded entry
 * by id, and the submission of a form entry (null when the entry holds no form).
 */
internal interface EntryRouteShared {
    fun findEntry(entryId: String): ChatFeedEntry.ConversationEntryModel?
    fun submitForm(entry: ChatFeedEntry): Job?
}
