/*
 * Pairs a consent id with a yes/no flag read from the capitalised JSON key "Consent"; both are
 * nullable.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentSummaryDto(
    @Json(name = "idConsent")
    val idConsent: String?,

    @Json(name = "Consent")
    val Consent: Boolean?
)
