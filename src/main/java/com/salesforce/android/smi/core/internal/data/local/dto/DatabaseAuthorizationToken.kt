/*
 * Room table holding a JWT, refresh token and last event id, keyed by the Boolean isAuthenticated,
 * so at most two rows exist.
 */
package com.salesforce.android.smi.core.internal.data.local.dto

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DatabaseAuthorizationToken(
    val jwt: String,
    val refreshToken: String,
    @ColumnInfo(defaultValue = "0") val lastEventId: String,
    @PrimaryKey @ColumnInfo(defaultValue = false.toString()) val isAuthenticated: Boolean
)
