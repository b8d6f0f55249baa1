/*
 * Stores video types in Room as their enum ordinal, so reordering the constants changes what
 * stored rows mean.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.enums.VideoType

class VideoTypeConverter {
    @TypeConverter
    fun toOrdinal(videoType: VideoType?): Int {
        // Null is stored as 0, the first declared constant.
        return videoType?.ordinal ?: 0
    }

    @TypeConverter
    fun fromOrdinal(videoType: Int): VideoType {
        // An index outside the range, for example -1, is logged and read as UNKNOWN.
        return try {
            VideoType.values()[videoType]
        } catch (e: ArrayIndexOutOfBoundsException) {
            timber.log.Timber.e("ArrayIndexOutOfBoundsException <- toVideoType")
            VideoType.UNKNOWN
        } catch (e: RuntimeException) {
            timber.log.Timber.e("RuntimeException <- toVideoType")
            VideoType.UNKNOWN
        }
    }
}
