package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * All fields default to null, so InAppDto() needs no arguments.
 */
@d_2(generateAdapter = true)
data class InAppDto(
    @c_2(name = "sku") val sku: String? = null,
    @c_2(name = "type") val type: String? = null,
    @c_2(name = "pesoC") val pesoC: String? = null
)
