/*
 * Describes the backend API from configuration JSON: base URL, minimal and current API versions,
 * and an optional search schema id.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fails parsing if any non-null field is missing or null.
 */
@JsonClass(generateAdapter = true)
data class BackDto(@Json(name = "baseURL") val baseURL: String,
                   @Json(name = "minimalAPIVersion") val minimalAPIVersion: String,
                   @Json(name = "currentAPIVersion") val currentAPIVersion: String,
                   @Json(name = "searchSchemaId") val searchSchemaId: String?)
