/*
 * One open window given by start and end timestamps, read from JSON by Moshi.
 */
package com.salesforce.android.smi.network.internal.dto.response.businesshours

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessHours(
        val startTime: Long,
        val endTime: Long
)
