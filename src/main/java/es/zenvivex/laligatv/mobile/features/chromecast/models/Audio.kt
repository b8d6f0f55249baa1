/*
 * Describes one audio track by id, language and display label, mapped by Moshi.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json

data class Audio(
    @Json(name = "id")
    val id: String,
    @Json(name = "lang")
    val lang: String,
    @Json(name = "label")
    val label: String,
)
