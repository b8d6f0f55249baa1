/*
 * Moshi-mapped accepted policy version and acceptance date, with every field defaulting to zero or
 * empty when absent.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PolicyIdentityDto(
    @Json(name = "majorVersionAccepted")
    val majorVersionAccepted: Int = 0,
    @Json(name = "minorVersionAccepted")
    val minorVersionAccepted: Int = 0,
    @Json(name = "acceptanceDate")
    val acceptanceDate: String = ""
)
