/*
 * Room converter that stores a continue-watching record as one JSON object via Moshi.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.ContinueWatching

class ContinueWatchingConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(continueWatching: ContinueWatching): String {
        return adapterFor(ContinueWatching::class).toJson(continueWatching)
    }

    @TypeConverter
    fun deserialize(continueWatching: String): ContinueWatching {
        // When the adapter yields null, as for the JSON text null, a default instance is returned,
        // so the field is never null.
        return adapterFor(ContinueWatching::class).fromJson(continueWatching) ?: ContinueWatching()
    }
}
