/*
 * Room table mapping a deployment's developerName to its organization id.
 */
package com.salesforce.android.smi.core.internal.data.local.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DatabaseDeployment(
    @PrimaryKey val developerName: String,
    val organizationId: String
)
