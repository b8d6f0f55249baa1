/*
 * Room converter for video lists that uses Gson with a type token instead of the inherited Moshi
 * helpers.
 */
package app.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.localData.entities.Video
import java.util.Collections

class VideoListConverter : MoshiConverterBase() {
    var gson = Gson()

    @TypeConverter
    fun serialize(listVideos: List<Video>?): String {
        return gson.toJson(listVideos)
    }

    @TypeConverter
    fun deserialize(data: String?): List<Video> {
        return if (data.isNullOrEmpty()) {
            Collections.emptyList()
        } else {
            val type = VideoListToken().type
            // A null list is written as the text null, and Gson reads that back as null, which the
            // elvis turns into an empty list.
            gson.fromJson<List<Video>>(data, type) ?: Collections.emptyList()
        }
    }
}
