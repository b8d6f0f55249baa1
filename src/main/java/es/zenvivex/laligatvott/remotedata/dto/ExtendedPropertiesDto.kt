/*
 * Name and value string pair read from JSON. Unlike the other DTOs here, it has no generated
 * adapter.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json

data class ExtendedPropertiesDto(
    @Json(name = "Name") val name: String?,
    @Json(name = "Value") val value: String?
)
