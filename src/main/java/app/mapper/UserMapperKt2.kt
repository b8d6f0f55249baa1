/*
 * Converts users between the domain UserBO and the local User entity, copying profile fields one
 * to one and passing the nested auth info and guest data to their own mappers.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.entities.User

//--------------------------------------------
// DOMAIN -> LOCAL
//--------------------------------------------
fun UserBO.toLocalUser(): User {
    // authInfo is converted only when present and otherwise stays null, while guest always goes
    // through toGuestEntity.
    return User(
        idUser = this.idUser,
        contactEmail = this.contactEmail,
        country = this.country,
        language = this.language,
        name = this.name,
        surname = this.surname,
        avatarUrl = this.avatarUrl,
        zip = this.zip,
        city = this.city,
        authInfo = this.authInfo?.toAuthInfoEntity(),
        guest = this.guest.toGuestEntity(),
        mobileNumber = this.mobileNumber
    )
}

//--------------------------------------------
// LOCAL -> DOMAIN
//--------------------------------------------
fun User.toDomainUser(): UserBO {
    // city is passed to UserBO. authorizationHeader is read from the entity, though
    // toLocalUser does not pass it.
    return UserBO(
        idUser = this.idUser,
        contactEmail = this.contactEmail,
        country = this.country,
        language = this.language,
        name = this.name,
        surname = this.surname,
        avatarUrl = this.avatarUrl,
        zip = this.zip,
        city = this.city,
        authInfo = this.authInfo?.toAuthInfoBO(),
        guest = this.guest.toGuestBO(),
        mobileNumber = this.mobileNumber,
        authorization = this.getAuthorizationHeader()
    )
}
