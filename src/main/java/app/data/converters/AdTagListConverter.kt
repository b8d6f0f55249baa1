/*
 * Room converter that stores a list of ad tags as one JSON array through the inherited Moshi list
 * adapter and reads it back.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.AdTag

class AdTagListConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(tags: List<AdTag>?): String =
        listAdapterFor(AdTag::class).toJson(tags)

    /**
     * Null text, empty text and the JSON text null all read back as an empty list.
     */
    @TypeConverter
    fun deserialize(data: String?): List<AdTag> =
        if (data.isNullOrEmpty()) emptyList() else listAdapterFor(AdTag::class).fromJson(data)
            ?: emptyList()
}
