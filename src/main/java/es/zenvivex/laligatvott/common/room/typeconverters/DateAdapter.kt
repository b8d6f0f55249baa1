/*
 * Reads a Duration from a JSON object whose optional "start" and "end" strings are English
 * month-name timestamps. parseDate never throws, returning now for unreadable text. Only a
 * JsonSyntaxException from reading the fields resets both values.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import es.zenvivex.laligatvott.common.models.entities.helpers.Duration

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import u.a.a

internal class DateAdapter : JsonDeserializer<Duration> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Duration {

        val duration = Duration()

        try {

            if (json.asJsonObject.has("start")) {

                val stringDate = json.asJsonObject["start"].asString

                duration.start = parseDate(stringDate)

            }

            if (json.asJsonObject.has("end")) {
                val stringDate = json.asJsonObject["end"].asString

                duration.end = parseDate(stringDate)
            }

        } catch (e: JsonSyntaxException) {
            resetDuration(duration)
            a.d(e)
        }

        return duration
    }

    private fun resetDuration(duration: Duration) {
        duration.apply {
            start = Date()
            end = Date()
        }
    }

    // Tries each format in turn and falls back to the current date
    private fun parseDate(dateString: String): Date {
        // Order matters: parse ignores trailing text, so the 24-hour pattern would read "March 04,
        // 2021 03:04:05 PM" as 03:04. The 12-hour pattern, tried first, needs the marker and gives
        // 15:04. No zone is set, so the device default applies.
        val formatList = listOf("MMMM dd, yyyy hh:mm:ss a", "MMMM dd, yyyy HH:mm:ss")

        for (format in formatList) {
            try {
                return SimpleDateFormat(format, Locale.ENGLISH).parse(dateString)!!
            } catch (e: ParseException) {
            }
        }

        return Date()
    }

}
