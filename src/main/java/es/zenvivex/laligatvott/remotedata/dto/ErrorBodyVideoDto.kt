/*
 * Pulls the video item out of an error response body so callers can read its details.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto

@JsonClass(generateAdapter = true)
data class ErrorBodyVideoDto(
    @Json(name = "video")
    val video: ItemDto?
) {
    companion object {
        /**
         * A new Moshi with KotlinJsonAdapterFactory is built on each call. A JSON null gives a DTO
         * with no video, which is the same result as the catch branch.
         */
        fun parse(json: String): ErrorBodyVideoDto {
            return try {
                // Moshi reads the @Json key names, such as the video's "tags" and "layout".
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(ErrorBodyVideoDto::class.java)
                    .fromJson(json) ?: ErrorBodyVideoDto(null)
            } catch (e: Exception) {
                // Malformed JSON or JSON that does not fit the ItemDto shape ends here, so callers
                // must check for a null video instead of catching an exception.
                ErrorBodyVideoDto(null)
            }
        }
    }
}
