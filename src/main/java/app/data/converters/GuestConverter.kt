/*
 * Room converter that stores a guest as one JSON object via Moshi and returns a default Guest when
 * the text decodes to null.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.Guest

class GuestConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(guest: Guest): String = adapterFor(Guest::class).toJson(guest)

    @TypeConverter
    fun deserialize(guest: String): Guest =
        adapterFor(Guest::class).fromJson(guest) ?: Guest()
}
