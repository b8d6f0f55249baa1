/*
 * Wraps one localized product feature description that Moshi decodes from JSON.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * Declared var, so a decoded instance can be edited after parsing.
 */
@JsonClass(generateAdapter = true)
data class ProductFeature(
        @Json(name = "description")
        var description: LocalizedStringDto?
)
