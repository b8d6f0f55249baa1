package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2

/**
 * Both fields are nullable, so a property may arrive with a name but no value.
 */
data class ExtendedPropertiesDto(
    @c_2(name = "Name") val name: String?,
    @c_2(name = "Value") val value: String?
)
