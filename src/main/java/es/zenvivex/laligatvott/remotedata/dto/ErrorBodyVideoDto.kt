package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import com.google.gson.Gson
import es.zenvivex.laligatvott.remotedata.dto.backend.ItemDto

@d_2(generateAdapter = true)
data class ErrorBodyVideoDto(
    @c_2(name = "video")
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
