/*
 * Maps one Results entry; both timestamps stay raw strings and are never parsed, and every field
 * may be null.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimelineResultDto(
        @Json(name = "IdUser")      val idUser: String?,
        @Json(name = "IdTimeStamp")      val idTimeStamp: String?,
        @Json(name = "IdAction")      val idAction: String?,
        @Json(name = "ContextData")      val contextData: String?,
        @Json(name = "TimestampAction")      val timestampAction: String?
)
