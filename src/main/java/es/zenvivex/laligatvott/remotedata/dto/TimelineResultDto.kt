package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Ids and timestamps stay nullable strings, so no date or number format is enforced here.
 */
@d_2(generateAdapter = true)
data class TimelineResultDto(
        @c_2(name = "IdUser")      val idUser: String?,
        @c_2(name = "IdTimeStamp")      val idTimeStamp: String?,
        @c_2(name = "IdAction")      val idAction: String?,
        @c_2(name = "ContextData")      val contextData: String?,
        @c_2(name = "TimestampAction")      val timestampAction: String?
)
