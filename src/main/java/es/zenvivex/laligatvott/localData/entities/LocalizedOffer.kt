/*
 * Holds one Offer per language key (es, en, id, th, tr), each left null when its key is missing,
 * and is Serializable so it can go through Java serialization.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LocalizedOffer(
    @Json(name = "es")
    val es: Offer? = null,
    @Json(name = "en")
    val en: Offer? = null,
    @Json(name = "id")
    val id: Offer? = null,
    @Json(name = "th")
    val th: Offer? = null,
    @Json(name = "tr")
    val tr: Offer? = null,
) : Serializable
