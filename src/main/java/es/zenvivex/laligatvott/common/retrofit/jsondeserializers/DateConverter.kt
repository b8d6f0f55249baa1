/*
 * Reads a Duration from a JSON object whose optional "start" and "end" keys hold either epoch
 * milliseconds or a UTC timestamp string. Both keys use the same number-or-string check and one
 * formatter built per call. On a syntax or parse failure, the exception goes to a.d and both
 * fields are set to the current time.
 */
package es.zenvivex.laligatvott.common.retrofit.jsondeserializers

import es.zenvivex.laligatvott.common.models.entities.helpers.Duration

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import u.a.a

internal class DateConverter : JsonDeserializer<Duration> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Duration {

        val duration = Duration()

        // The pattern has no zone part, so the zone is fixed here: "2021-03-04T05:06:07.000" means
        // 05:06:07 UTC, not local time. A fresh instance per call means no SimpleDateFormat is
        // shared between threads.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        // A json that is not an object makes asJsonObject throw IllegalStateException, which
        // neither catch below handles.
        try {

            // Dates come either as epoch millis or as formatted UTC strings
            if (json.asJsonObject.has("start")) {

                // A numeric value is read as epoch millis, e.g. 0 gives 1970-01-01T00:00:00.000
                // UTC.
                if (json.asJsonObject["start"].isJsonPrimitive && json.asJsonObject["start"].asJsonPrimitive.isNumber) {
                    duration.start = Date(json.asJsonObject["start"].asLong)
                } else {
                    duration.start = sdf.parse(json.asJsonObject["start"].asString)
                }

            }

            // Same rule as start; a missing key leaves end as Duration() created it.
            if (json.asJsonObject.has("end")) {
                if (json.asJsonObject["end"].isJsonPrimitive && json.asJsonObject["end"].asJsonPrimitive.isNumber) {
                    duration.end = Date(json.asJsonObject["end"].asLong)
                } else {
                    duration.end = sdf.parse(json.asJsonObject["end"].asString)
                }
            }

        } catch (e: JsonSyntaxException) {
            // Both fields become now, so a partial result such as a valid start with a bad end is
            // discarded.
            resetDuration(duration)
            a.d(e)
        } catch (e: ParseException) {
            a.d(e)
            resetDuration(duration)
        }

        return duration
    }

    private fun resetDuration(duration: Duration) {
        duration.apply {
            start = Date()
            end = Date()
        }
    }


}
