/*
 * Maps an error body with a nullable numeric errorCode and a nullable message.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NagraErrorDto (
        @Json(name = "errorCode")      val errorCode: Int?,
        @Json(name = "message")        val message: String?
)
