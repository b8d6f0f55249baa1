/*
 * Holds a guest's external identities with language and country.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestIdentityDto(
    @Json(name = "guestExternalIdentities")
    val guestExternalIdentitiesList: MutableList<GuestExternalIdentityDto> = arrayListOf(),

    @Json(name = "language")
    val language: String?,

    @Json(name = "country")
    val country: String?
)
