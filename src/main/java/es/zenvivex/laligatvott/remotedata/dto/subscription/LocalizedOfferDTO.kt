package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import es.zenvivex.laligatvott.remotedata.qualifier.OfferJson

@d_2(generateAdapter = true)
data class LocalizedOfferDTO(
    @OfferJson
    @c_2(name = "es") val es: OfferDTO?,
    @OfferJson
    @c_2(name = "en") val en: OfferDTO?,
    @OfferJson
    @c_2(name = "id") val id: OfferDTO?,
    @OfferJson
    @c_2(name = "th") val th: OfferDTO?,
    @OfferJson
    @c_2(name = "tr") val tr: OfferDTO?
)
