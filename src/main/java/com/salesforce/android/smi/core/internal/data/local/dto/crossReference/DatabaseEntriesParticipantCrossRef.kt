/*
 * Room join row pairing a numeric unitId with a subject, unique per pair; subject gets its own
 * index.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.crossReference

import androidx.room.Entity
import androidx.room.Index

@Entity(primaryKeys = ["unitId", "subject"], indices = [Index("subject")])
internal data class DatabaseEntriesParticipantCrossRef(
    val unitId: Long,
    val subject: String
)
