/*
 * Gson deserializer that builds a Duration from an object's optional start and end strings, each
 * read through parseDate. A JsonSyntaxException while reading sets both ends to now, overwriting
 * any end already parsed, and is logged. A missing key leaves that field as Duration() set it.
 */
package es.zenvivex.laligatvott.localDataSource.typeconverters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import es.zenvivex.laligatvott.localData.entities.Duration
import logging.ErrorLogger
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DateAdapter : JsonDeserializer<Duration> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Duration {
        val duration = Duration()

        // Initialize in case of error
        try {
            if (json.asJsonObject.has("start"))
                duration.start = parseDate(json.asJsonObject["start"].asString)

            if (json.asJsonObject.has("end"))
                duration.end = parseDate(json.asJsonObject["end"].asString)

        } catch (exception: JsonSyntaxException) {
            applyDefaultDates(duration)
            ErrorLogger.log(exception)
        }
        return duration
    }

    fun applyDefaultDates(duration: Duration) {
        duration.start = Date()
        duration.end = Date()
    }

    /**
     * Tries a 12-hour pattern with an AM/PM marker first, then a 24-hour pattern, both with
     * English month names. The first that parses wins. If neither parses, the current time is
     * returned instead of throwing. New formatters on each call mean none is shared between
     * threads.
     */
    fun parseDate(dateString: String): Date {
        val formats = listOf("MMMM dd, yyyy hh:mm:ss a", "MMMM dd, yyyy HH:mm:ss")
        formats.forEach { format ->
            try {
                return SimpleDateFormat(format, Locale.ENGLISH).parse(dateString)
            } catch (ignored: ParseException) { }
        }
        return Date()
    }

}
