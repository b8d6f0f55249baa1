/*
 * Room type converter between nullable strings and URL objects.
 */
package app.converters

import androidx.room.TypeConverter

import java.net.MalformedURLException
import java.net.URL

object UrlConverter {
        @TypeConverter
        @JvmStatic
        fun parseUrl(value: String?): URL? {
            // A null or malformed string yields null instead of failing the read.
            return try {
                URL(value)
            } catch (e: MalformedURLException) {
                null
            }
        }

        @TypeConverter
        @JvmStatic
        fun urlToString(url: URL?): String? {
            return url?.toString()
        }
    }
