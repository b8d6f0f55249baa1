/*
 * Room view listing, per conversation and subject, the participants whose latest
 * ParticipantChanged entry is an 'Add', oldest first.
 */
package app.store.view

import androidx.room.DatabaseView
import java.util.UUID

/**
 * In SQLite, bare columns next to MAX take the values of the row with the latest timestamp, so
 * HAVING tests that row's operation; a subject added at 1 and removed at 5 is left out.
 */
@DatabaseView(
    value = """
       SELECT conversationId, subject, operation, entryId, MAX(transcriptedTimestamp) as transcriptedTimestamp FROM DatabaseEntriesParticipantCrossRef
       
        INNER JOIN(SELECT unitId as parentUnitId, operation, entryId FROM DatabaseEntries)
            ON unitId = parentUnitId
            
            INNER JOIN(SELECT conversationId, entryId as parentEntryId, transcriptedTimestamp, entryType FROM DatabaseConversationEntry)
            ON entryId = parentEntryId AND entryType = 'ParticipantChanged'

        GROUP BY conversationId, subject
        HAVING operation = 'Add'
        ORDER BY transcriptedTimestamp ASC
    """
)
data class DatabaseActiveParticipant(
    val conversationId: UUID,
    val subject: String,
    val entryId: String
)
