package app.mapper

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dto.UserDto

/**
 * Extended properties are always sent as an empty list.
 */
fun UserBO.toUserDto(): UserDto =
    UserDto(
        idUser = idUser,
        contactEmail = contactEmail,
        country = country,
        language = language,
        name = name,
        surname = surname,
        avatarUrl = avatarUrl,
        birthDate = birthDate,
        zip = zip,
        city = city,
        extendedProperties = emptyList(),
        mobileNumber = mobileNumber
    )
