/*
 * Carries a user's and client's setting and app configuration as plain strings, which Moshi's
 * generated adapter maps to capitalized JSON keys.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DSPSettingDto(
    @Json(name = "IdUser") var idUser: String?,
    @Json(name = "IdClient") var idClient: String?,
    @Json(name = "Setting") var setting: String?,
    @Json(name = "AppConfiguration") var appConfiguration: String?
)
