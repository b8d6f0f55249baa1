/*
 * Maps a user profile from JSON with capitalised keys, such as IdUser or ContactEmail, onto Kotlin
 * properties through Moshi. Every field is nullable, so a missing or null key gives null.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDto(
    @Json(name = "IdUser") val idUser: String?,
    @Json(name = "ContactEmail") val contactEmail: String?,
    @Json(name = "Country") val country: String?,
    @Json(name = "Language") val language: String?,
    @Json(name = "Name") val name: String?,
    @Json(name = "Surname") val surname: String?,
    @Json(name = "AvatarUrl") val avatarUrl: String?,
    @Json(name = "BirthDate") val birthDate: String?,
    @Json(name = "Zip") val zip: String?,
    @Json(name = "City") val city: String?,
    @Json(name = "ExtendedProperties") val extendedProperties: List<ExtendedPropertiesDto>?,
    @Json(name = "MobileNumber") val mobileNumber: String?
)
