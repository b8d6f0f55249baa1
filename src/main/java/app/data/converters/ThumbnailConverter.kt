/*
 * Room converter that stores a thumbnail as one JSON object via Moshi, and a null column is read
 * through the adapter as the empty string.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.Thumbnail

class ThumbnailConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(thumbnail: Thumbnail?): String = adapterFor(Thumbnail::class).toJson(thumbnail)

    @TypeConverter
    fun deserialize(thumbnail: String?): Thumbnail? =
        adapterFor(Thumbnail::class).fromJson(thumbnail ?: "")
}
