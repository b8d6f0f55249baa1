package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.LayoutInformation

class LayoutInformationConverter : MoshiConverterBase() {
    /**
     * A null layout goes straight to the adapter, unchecked.
     */
    @TypeConverter
    fun serialize(layoutInformation: LayoutInformation?): String? {
        val squareRowslayout: String? = adapterFor(LayoutInformation::class).toJson(layoutInformation)
        return squareRowslayout
    }

    /**
     * Null input is parsed as empty text.
     */
    @TypeConverter
    fun deserialize(information: String?): LayoutInformation? {
        val information =
            adapterFor(LayoutInformation::class).fromJson(information ?: "")
        return information
    }
}
