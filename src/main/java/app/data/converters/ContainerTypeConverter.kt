/*
 * Stores container types in Room as their enum ordinal, so the stored numbers depend on the
 * declaration order of the constants.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.enums.ContainerType

class ContainerTypeConverter {

    @TypeConverter
    fun toOrdinal(containerType: ContainerType?): Int {
        // Null is stored as 0, so it reads back as the first declared constant.
        return containerType?.ordinal ?: 0
    }

    @TypeConverter
    fun fromOrdinal(containerType: Int): ContainerType {
        // Any index outside the constant range, such as -1 or one past the last, is logged and
        // read as CHANNEL instead of failing.
        return try {
            ContainerType.values()[containerType]
        } catch (e: ArrayIndexOutOfBoundsException) {
            timber.log.Timber.e("ArrayIndexOutOfBoundsException <- containerType")
            ContainerType.CHANNEL
        } catch (e: RuntimeException) {
            timber.log.Timber.e("RuntimeException <- containerType")
            ContainerType.CHANNEL
        }
    }
}
