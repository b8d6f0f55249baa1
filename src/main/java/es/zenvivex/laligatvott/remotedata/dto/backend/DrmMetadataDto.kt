/*
 * Pairs a nullable widevine object with a nullable auth token.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Java serialization of a non-null widevine also needs WidevineDto to be Serializable.
 */
@JsonClass(generateAdapter = true)
data class DrmMetadataDto(
    @Json(name = "widevine") val widevineDto: WidevineDto?,
    @Json(name = "authToken") val authToken: String?
) : Serializable
