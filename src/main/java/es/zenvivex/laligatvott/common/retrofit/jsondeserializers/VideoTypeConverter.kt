/*
 * Maps a JSON string to a VideoType by comparing it, ignoring case, with each constant's name in
 * declaration order, so "unknown" gives UNKNOWN. A string matching no name also yields UNKNOWN
 * instead of throwing.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import tv.ott.app.common.enums.VideoType

import java.lang.reflect.Type

internal class VideoTypeConverter : JsonDeserializer<VideoType> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): VideoType {
        val fallbackValue = VideoType.UNKNOWN

        // Case-insensitive match against the enum constant names
        VideoType.values().forEach {
            if (it.name.equals(json.asString, true)) {
                return it
            }
        }

        return fallbackValue
    }
}
