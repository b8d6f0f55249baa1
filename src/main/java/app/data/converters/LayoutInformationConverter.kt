/*
 * Room converter that stores layout information as one JSON object via Moshi and reads it back as
 * a nullable value.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.LayoutInformation

class LayoutInformationConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(layoutInformation: LayoutInformation?): String? {
        return adapterFor(LayoutInformation::class).toJson(layoutInformation)
    }

    @TypeConverter
    fun deserialize(information: String?): LayoutInformation? {
        // A null column is passed to the adapter as the empty string.
        return adapterFor(LayoutInformation::class).fromJson(information ?: "")
    }
}
