/*
 * Moshi-mapped record of the accepted policy version and country code, plus an acceptance
 * timestamp. When the caller or the JSON gives no timestamp, the current UTC time is used.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class PoliciesSummaryDto(
    @Json(name = "MajorVersionAccepted")
    val majorVersionAccepted: Int?,
    @Json(name = "MinorVersionAccepted")
    val minorVersionAccepted: Int?,
    @Json(name = "countryCode")
    val country: String?,
    @Json(name = "AcceptanceDate")
    val acceptanceDate: String = time
) {
    companion object {
        /**
         * Recomputed on every read, so each instance that takes the default gets the time it was
         * built.
         */
        val time: String
            get() {
                val currentDate = System.currentTimeMillis()
                val date = Date(currentDate)
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                // With UTC set, the Z field always prints +0000, whatever the device time zone.
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                return dateFormat.format(date)
            }
    }
}
