/*
 * Reads the title out of an error body returned when an account deletion fails.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@JsonClass(generateAdapter = true)
data class DeleteAccountErrorDto(
    @Json(name = "title") val title: String?,
) {
    companion object {
        /**
         * Builds a new reflection-based Moshi on every call. A JSON null and any exception both
         * give a DTO with an empty title, so callers get a value instead of an exception.
         */
        fun parse(json: String): DeleteAccountErrorDto {
            return try {
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(DeleteAccountErrorDto::class.java)
                    .fromJson(json) ?: DeleteAccountErrorDto("")
            } catch (e: Exception) {
                DeleteAccountErrorDto("")
            }
        }
    }
}
