/*
 * Room converter for durations that uses Gson, not the inherited Moshi helpers. Writing formats
 * dates with a fixed pattern, and reading hands the whole object to DateAdapter.
 */
package app.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import es.zenvivex.laligatvott.localData.entities.Duration
import es.zenvivex.laligatvott.localDataSource.typeconverters.DateAdapter

class DurationConverter : MoshiConverterBase() {

    @TypeConverter
    fun serialize(duration: Duration): String? {
        return try {
            // A new Gson is built on each call; a NumberFormatException while writing is logged
            // with start and end, and the column gets null.
            val gson: Gson = GsonBuilder().setDateFormat("MMMM dd, yyyy hh:mm:ss a").create()
            gson.toJson(duration)
        } catch (e: NumberFormatException) {
            timber.log.Timber.e("Date->  start: ${duration.start} end: ${duration.end}")
            null
        }
    }

    @TypeConverter
    fun deserialize(duration: String?): Duration {
        // A null column gives a default Duration.
        if (duration == null) return Duration()
        // DateAdapter is registered for Duration itself, so it decides how the whole object is
        // parsed, not Gson's reflection.
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(
                Duration::class.java,
                DateAdapter()
            )
            .create()
        return try {
            gson.fromJson<Duration>(
                duration,
                Duration::class.java
            )
        } catch (e: NumberFormatException) {
            timber.log.Timber.e("duration -> $duration")
            Duration()
        }
    }
}
