package app.mapper

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dto.UserDto

/**
 * Extended properties are always sent as an empty list; a birth date or city the user does not hold is left out.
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
        birthDate = birthDate.ifEmpty { null },
        zip = zip,
        city = city.ifEmpty { null },
        extendedProperties = emptyList(),
        mobileNumber = mobileNumber
    )
