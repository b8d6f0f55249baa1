/*
 * Holds one optional offer per language code (es, en, id, th and tr), each read from its
 * same-named JSON key.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.qualifier.OfferJson
import java.io.Serializable

/**
 * A language key absent from the JSON leaves that property null.
 */
@JsonClass(generateAdapter = true)
data class LocalizedOfferDTO(
    @OfferJson
    @Json(name = "es") val es: OfferDTO?,
    @OfferJson
    @Json(name = "en") val en: OfferDTO?,
    @OfferJson
    @Json(name = "id") val id: OfferDTO?,
    @OfferJson
    @Json(name = "th") val th: OfferDTO?,
    @OfferJson
    @Json(name = "tr") val tr: OfferDTO?
) : Serializable
