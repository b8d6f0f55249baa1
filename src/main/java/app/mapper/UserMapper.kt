package app.mapper

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dto.UserDto

/**
 * Subscriptions are always sent as an empty list; contactEmail goes out as email and zip as
 * zipcode.
 */
fun UserBO.toUserDto(): UserDto =
    UserDto(
        idUser = idUser,
        email = contactEmail,
        country = country,
        language = language,
        name = name,
        surname = surname,
        urlAvatar = avatarUrl,
        birthdate = birthDate,
        zipcode = zip,
        city = city,
        subscriptions = emptyList(),
        phone = mobileNumber
    )
