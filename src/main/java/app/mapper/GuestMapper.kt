/*
 * Converts guest data both ways between the domain model and the local entity, carrying id, token,
 * expiry, language and country across unchanged.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.localData.entities.Guest

fun GuestBO.toGuestEntity(): Guest {
    val entity = Guest()
    entity.id = this.id
    entity.token = this.token
    entity.expires = this.expires
    entity.languageGuest = this.languageGuest
    entity.countryGuest = this.countryGuest
    return entity
}

fun Guest.toGuestBO(): GuestBO {
    return GuestBO(
        this.id,
        this.token,
        this.expires,
        this.languageGuest,
        this.countryGuest
    )
}
