/*
 * Maps an object with two continuation-token forms, a HasMoreResults flag and a Results array;
 * each field is nullable, so an absent key reads as null.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimelineDto(
        @Json(name = "ContinuationToken")      val continuationToken: String?,
        @Json(name = "ContinuationTokenB64")      val continuationTokenB64: String?,
        @Json(name = "HasMoreResults")      val hasMoreResults: Boolean?,
        @Json(name = "Results")      val results: List<TimelineResultDto>?,
)
