/*
 * Room converter that stores StoredType as its ordinal. Null stores 0, and reordering the enum's
 * constants changes what stored rows mean.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.enums.StoredType

class StoredTypeConverter {
    @TypeConverter
    fun toOrdinal(storedType: StoredType?): Int = storedType?.ordinal ?: 0

    @TypeConverter
    fun fromOrdinal(storedType: Int): StoredType = StoredType.values()[storedType]
}
