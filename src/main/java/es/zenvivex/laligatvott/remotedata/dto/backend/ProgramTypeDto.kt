/*
 * Holds a program type as Moshi decodes it, and every field is nullable, so a missing key gives
 * null instead of failing.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProgramTypeDto(
    @Json(name = "id")
    val id: String?,

    @Json(name = "tag")
    val tag: String?,

    @Json(name = "complete")
    val complete: Boolean?,

    @Json(name = "spotlighted")
    val spotlighted: Boolean?,

    @Json(name = "name")
    val name: NameDto?
)
