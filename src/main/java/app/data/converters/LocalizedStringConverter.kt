/*
 * Room converter that stores a localized string as one JSON object via Moshi, nullable in both
 * directions.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.LocalizedString

class LocalizedStringConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(localizedString: LocalizedString?): String {
        return adapterFor(LocalizedString::class).toJson(localizedString)
    }

    @TypeConverter
    fun deserialize(localizedString: String?): LocalizedString? {
        // A null column is passed to the adapter as the empty string instead of null.
        return adapterFor(LocalizedString::class).fromJson(localizedString ?: "")
    }
}
