/*
 * Holds one consent record for a user, with its id, accepted flag and last change date, mapped by
 * Moshi to capitalized JSON keys.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentStatusDto(
    @Json(name = "IdConsent") var idConsent: String?,
    @Json(name = "Consent") var isAccepted: Boolean?,
    @Json(name = "IdUser") var idUser: String? = null,
    @Json(name = "LastModificationDate") var lastModificationDate: String? = null,
)
