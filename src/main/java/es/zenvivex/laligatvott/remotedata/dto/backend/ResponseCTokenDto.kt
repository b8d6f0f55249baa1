/*
 * Decodes a token reply through Moshi. A missing or null "token" makes the generated adapter
 * throw, while the other fields may be null.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseCTokenDto(
    @Json(name = "transactionId")
    val transactionId: String?,
    @Json(name = "paymentProvider")
    val paymentProvider: String?,
    @Json(name = "token")
    val token: String
)
