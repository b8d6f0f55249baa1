/*
 * Room converter that stores a localized offer as one JSON object via Moshi.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.LocalizedOffer

class LocalizedOfferConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(offer: LocalizedOffer): String {
        return adapterFor(LocalizedOffer::class).toJson(offer)
    }

    @TypeConverter
    fun deserialize(offerInText: String?): LocalizedOffer? {
        // A null column is passed to the adapter as the empty string.
        return adapterFor(LocalizedOffer::class).fromJson(offerInText ?: "")
    }
}
