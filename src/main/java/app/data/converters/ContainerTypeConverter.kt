package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.enums.ContainerType

class ContainerTypeConverter {

    /**
     * Null maps to 0, indistinguishable from the first constant.
     */
    @TypeConverter
    fun toOrdinal(containerType: ContainerType?): Int {
        return containerType?.ordinal ?: 0
    }

    /**
     * Out-of-range ordinals become CHANNEL; reordering constants remaps stored rows.
     */
    @TypeConverter
    fun fromOrdinal(containerType: Int): ContainerType {
        return try {
            ContainerType.values()[containerType]
        } catch (e: ArrayIndexOutOfBoundsException) {
            os.a_2.a.n("ArrayIndexOutOfBoundsException <- containerType")
            ContainerType.CHANNEL
        } catch (e: RuntimeException) {
            os.a_2.a.n("RuntimeException <- containerType")
            ContainerType.CHANNEL
        }
    }
}
