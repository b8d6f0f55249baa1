package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.google.gson.Gson
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto

@JsonClass(generateAdapter = true)
data class ErrorBodyVideoDto(
    @Json(name = "video")
    val video: ItemDto?
) {
    companion object {
        /**
         * Any parse exception yields a null video. Callers cannot tell a malformed body from one
         * without a video.
         */
        fun parse(json: String): ErrorBodyVideoDto {
            return try {
                Gson().fromJson(json, ErrorBodyVideoDto::class.java)
            } catch (e: Exception) {
                ErrorBodyVideoDto(null)
            }
        }
    }
}
