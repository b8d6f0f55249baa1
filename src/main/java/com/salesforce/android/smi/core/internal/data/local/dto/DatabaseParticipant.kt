/*
 * Room table of participants with one row per subject. The displayName column defaults to "User"
 * at the schema level.
 */
package com.salesforce.android.smi.core.internal.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DatabaseParticipant(
    @PrimaryKey val subject: String,
    val isLocal: Boolean,
    val app: String?,
    val role: String?,
    val context: String?,
    @ColumnInfo(defaultValue = "User")
    val displayName: String,
)
