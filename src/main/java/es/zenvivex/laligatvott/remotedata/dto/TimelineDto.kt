package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Every field is nullable, so a page missing HasMoreResults or Results still parses.
 */
@d_2(generateAdapter = true)
data class TimelineDto(
        @c_2(name = "ContinuationToken")      val continuationToken: String?,
        @c_2(name = "ContinuationTokenB64")      val continuationTokenB64: String?,
        @c_2(name = "HasMoreResults")      val hasMoreResults: Boolean?,
        @c_2(name = "Results")      val results: List<TimelineResultDto>?,
)
