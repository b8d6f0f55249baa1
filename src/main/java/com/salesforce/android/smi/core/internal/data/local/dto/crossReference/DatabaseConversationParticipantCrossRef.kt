/*
 * Room join row pairing a conversation identifier with a participant subject; each pair is stored
 * once, both columns indexed.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.crossReference

import androidx.room.Entity
import androidx.room.Index
import java.util.UUID

@Entity(primaryKeys = ["identifier", "subject"], indices = [Index("subject"), Index("identifier")])
internal data class DatabaseConversationParticipantCrossRef(
    val identifier: UUID,
    val subject: String
)
