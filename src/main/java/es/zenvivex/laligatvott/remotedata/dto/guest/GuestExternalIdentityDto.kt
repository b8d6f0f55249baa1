/*
 * One external identity of a guest: an id plus its UserIdentityType, each null when the JSON omits
 * it.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestExternalIdentityDto(
    @Json(name = "id")
    val id: String?,

    @Json(name = "type")
    val type: UserIdentityType?
)
