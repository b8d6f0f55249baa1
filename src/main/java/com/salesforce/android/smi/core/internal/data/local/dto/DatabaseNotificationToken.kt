package com.salesforce.android.smi.core.internal.data.local.dto

import capabilities.CapabilitiesConfig

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.salesforce.android.smi.core.internal.data.domain.DeviceRegistrationStatus

/**
 * capabilitiesVersion takes the current CapabilitiesConfig value in Kotlin, while the column's own
 * schema default is an empty string.
 */
@Entity
data class DatabaseNotificationToken(
    val deviceId: String,
    val deviceToken: String,
    val appVersion: String? = null,
    val status: DeviceRegistrationStatus = DeviceRegistrationStatus.Unregistered,
    @ColumnInfo(defaultValue = "") val capabilitiesVersion: String = CapabilitiesConfig.capabilitiesVersion,
    @PrimaryKey(autoGenerate = false) val id: Long = 1
)
