/*
 * Room join row pairing an entry with an optionId, stored once per pair; optionId is separately
 * indexed.
 */
package com.salesforce.android.smi.core.internal.data.local.dto.crossReference

import androidx.room.Entity
import androidx.room.Index

@Entity(
    primaryKeys = ["entryId", "optionId"],
    indices = [
        Index(value = ["optionId"], unique = false)
    ]
)
internal data class DatabaseOptionItemCrossRef(
    val entryId: String,
    val optionId: String
)
