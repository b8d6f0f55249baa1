/*
 * Holds the promotion of an offer, a type plus its text, read by Moshi and also marked as a Room
 * entity.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Entity
data class OfferPromotion(
    @Json(name = "type")
    val type: String?,

    @Json(name = "promotionText")
    val promotionText: String?,
) : Serializable
