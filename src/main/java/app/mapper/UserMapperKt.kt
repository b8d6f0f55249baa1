/*
 * Maps a user DTO to the domain UserBO field by field, replacing every absent value with an empty
 * string so that no UserBO field is null.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dto.UserDto

fun UserDto.toUser() = UserBO(
    idUser = this.idUser.orEmpty(),
    contactEmail = this.contactEmail.orEmpty(),
    country = this.country.orEmpty(),
    language  = this.language.orEmpty(),
    name = this.name.orEmpty(),
    surname = this.surname.orEmpty(),
    avatarUrl = this.avatarUrl.orEmpty(),
    zip = this.zip.orEmpty(),
    mobileNumber = this.mobileNumber.orEmpty()
)
