/*
 * Moshi DTO for a savings badge, with three localized labels; every field is nullable and, when
 * missing from the JSON, takes its constructor default.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

import com.squareup.moshi.JsonClass

/**
 * The generated adapter applies the "google" default for type only when the key is absent.
 */
@JsonClass(generateAdapter = true)
data class SavingsTag(
    val mainLabel: LocalizedStringDto? = null,
    val strikeLabel: LocalizedStringDto? = null,
    val bottomLabel: LocalizedStringDto? = null,
    val type: String? = "google",
    val sku: String? = null,
    val pesoC: Int? = null
)
