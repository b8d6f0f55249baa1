/*
 * Room join row pairing an entry with a participant subject; duplicate pairs collide on the
 * composite key.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.crossReference

import androidx.room.Entity
import androidx.room.Index

@Entity(primaryKeys = ["entryId", "subject"], indices = [Index("subject"), Index("entryId")])
internal data class DatabaseConversationEntryParticipantCrossRef(
    val entryId: String,
    val subject: String
)
