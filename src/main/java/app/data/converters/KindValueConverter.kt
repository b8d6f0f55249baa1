/*
 * Stores KindValue in Room as its enum ordinal, and null is written as 0.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.enums.KindValue

class KindValueConverter {
    @TypeConverter
    fun toOrdinal(kindValue: KindValue?): Int = kindValue?.ordinal ?: 0

    /**
     * Stored values must lie in 0 until the constant count, or the values() lookup throws.
     */
    @TypeConverter
    fun fromOrdinal(kindValue: Int): KindValue = KindValue.values()[kindValue]
}
