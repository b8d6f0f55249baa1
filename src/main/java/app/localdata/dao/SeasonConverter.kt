package app.localdata.dao

import androidx.room.TypeConverter
import app.data.converters.MoshiConverterBase
import es.zenvivex.laligatvott.localData.entities.Season

/**
 * Converts a Season to and from JSON text for Room columns using the base class's Moshi adapter; a
 * null Season, and null or empty text, map to null.
 */
class SeasonConverter : MoshiConverterBase() {
    @TypeConverter
    fun fromSeason(season: Season?): String? = season?.let { adapterFor(Season::class).toJson(it) }

    @TypeConverter
    fun toSeason(data: String?): Season? =
        if (data.isNullOrEmpty()) null else adapterFor(Season::class).fromJson(data)
}
