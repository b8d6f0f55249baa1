/*
 * Turns typing-indicator events into chat feed state that lists who is currently typing.
 * Repository events that pass the recency check are merged with locally emitted timeout events.
 * Started stores the entry under the sender subject and arms a 5.5-second timer, while Stopped
 * clears both. A fired timer feeds a Stopped copy back through the same flow, so a sender drops
 * out unless a fresh Started arrives first.
 */
package com.salesforce.android.smi.ui.internal.common.domain

import com.salesforce.android.smi.core.data.domain.conversationEntry.entryPayload.event.typing.TypingIndicatorStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import app.conversation.ConversationRepository
import conversation.events.ConversationEvent
import app.res.ChatFeedEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import util.TimestampUtils

internal class TypingIndicatorManager(
    private val scope: CoroutineScope,
    conversationClient: ConversationRepository,
) {
    /**
     * Keyed by sender subject; the linked map keeps first-insertion order, so a repeated Started
     * updates the entry without moving it.
     */
    private val entriesBySubject = linkedMapOf<String, ConversationEntry>()
    private val timeoutJobs = hashMapOf<String, Job>()
    private val typingEvents = MutableSharedFlow<ConversationEvent.ConversationScopedEvent.TypingIndicator>()

    /**
     * Each emission carries the triggering entry plus a snapshot of all current typing entries;
     * other statuses leave the map unchanged but still emit.
     */
    val typingUpdates: Flow<ChatFeedEntry.ChatFeedEntryState> = merge(
        conversationClient.observeState()
            .filterIsInstance<ConversationEvent.ConversationScopedEvent.TypingIndicator>()
            .filter { TimestampUtils.isRecent(it.conversationEntry.timestamp) },
        typingEvents,
    )
        .map {
            when (it.status) {
                TypingIndicatorStatus.Started -> {
                    // A repeated Started for the same subject replaces the pending timer, so the
                    // 5.5-second window restarts from the latest event.
                    startTypingTimeout(it)
                    entriesBySubject[it.conversationEntry.sender.subject] = it.conversationEntry
                }

                TypingIndicatorStatus.Stopped -> {
                    cancelTimeout(it.conversationEntry.sender.subject)
                    entriesBySubject.remove(it.conversationEntry.sender.subject)
                }

                else -> {}
            }
            ChatFeedEntry.ChatFeedEntryState(
                it.conversationEntry,
                entriesBySubject.values.toList(),
            )
        }

    private fun cancelTimeout(subject: String) {
        timeoutJobs[subject]?.cancel()
        // Does nothing when the subject has no timer; removing the entry keeps a cancelled job
        // from lingering in the map.
        timeoutJobs.remove(subject)
    }

    // Emits a synthetic "Stopped" event if no new typing update arrives before the timeout.
    private fun startTypingTimeout(typingIndicator: ConversationEvent.ConversationScopedEvent.TypingIndicator) {
        val subject = typingIndicator.conversationEntry.sender.subject
        cancelTimeout(subject)
        timeoutJobs[subject] = scope.launch {
            delay(5_500)
            // This synthetic Stopped skips the recency filter and reaches the map step above,
            // which removes the subject and emits an updated list.
            typingEvents.emit(typingIndicator.copy(status = TypingIndicatorStatus.Stopped))
        }
    }
}
