/*
 * Copies a ParticipantChangedEntry into a DatabaseEntries record keyed by the given entry id,
 * passing operation and display name through field for field.
 */
package chat.mapping

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseEntries
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantChangedEntry

internal object ParticipantEntryMapper {

    @JvmStatic
    fun toDatabaseEntries(
        entryId: String,
        input: ParticipantChangedEntry
    ): DatabaseEntries {
        return DatabaseEntries(
            entryId = entryId,
            operation = input.operation,
            displayName = input.displayName
        )
    }
}
