/*
 * Describes named business-hours windows with an active flag; requestTimestamp defaults to the
 * creation time, in Date milliseconds.
 */
package com.salesforce.android.smi.network.internal.dto.response.businesshours

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class BusinessHoursInfo(
        val name: String,
        val isActive: Boolean,
        val businessHours: List<BusinessHours>,
        val requestTimestamp: Long = Date().time
) {

    fun isWithinBusinessHours(time: Long = Date().time): Boolean {
        return if (isActive) {
            // Bounds are inclusive: for window 100..200, times 100 and 200 match. An inactive info
            // or an empty list gives false.
            businessHours.any { hours ->
                time in hours.startTime..hours.endTime
            }
        } else false
    }
}
