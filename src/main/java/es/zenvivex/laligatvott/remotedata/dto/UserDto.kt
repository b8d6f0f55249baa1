package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Every property is nullable and none has a default, so code reading a user must handle null for
 * each field, including extendedProperties.
 */
@d_2(generateAdapter = true)
data class UserDto(
    @c_2(name = "IdUser") val idUser: String?,
    @c_2(name = "ContactEmail") val contactEmail: String?,
    @c_2(name = "Country") val country: String?,
    @c_2(name = "Language") val language: String?,
    @c_2(name = "Name") val name: String?,
    @c_2(name = "Surname") val surname: String?,
    @c_2(name = "AvatarUrl") val avatarUrl: String?,
    @c_2(name = "BirthDate") val birthDate: String?,
    @c_2(name = "Zip") val zip: String?,
    @c_2(name = "City") val city: String?,
    @c_2(name = "ExtendedProperties") val extendedProperties: List<ExtendedPropertiesDto>?,
    @c_2(name = "MobileNumber") val mobileNumber: String?
)
