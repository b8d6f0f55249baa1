/*
 * Room type converter that serializes a String-to-String map to JSON text with one shared Moshi
 * adapter, and parses it back.
 */
package app.converters

import androidx.room.TypeConverter

import com.squareup.moshi.Types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object StringMapConverter {
        @JvmField
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        /**
         * Built once from a parameterized Map<String, String> type, so both converters reuse the
         * same adapter.
         */
        @JvmField
        val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java))

        @TypeConverter
        @JvmStatic
        fun toJson(map: Map<String, String>): String {
            return mapAdapter.toJson(map)
        }

        @TypeConverter
        @JvmStatic
        fun fromJson(data: String): Map<String, String> {
            // A JSON null literal parses to null and becomes an empty map; malformed JSON still
            // throws.
            return mapAdapter.fromJson(data) ?: emptyMap()
        }
    }
