/*
 * Moshi-mapped shape of one consent entry: its id, title, area and last-modification date, all
 * nullable strings, so keys missing from the JSON decode to null.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentDto(
    @Json(name = "idConsent")
    val idConsent: String?,

    @Json(name = "title")
    val title: String?,

    @Json(name = "consentArea")
    val consentArea: String?,

    @Json(name = "lastModificationDate")
    val lastModificationDate: String?
)
