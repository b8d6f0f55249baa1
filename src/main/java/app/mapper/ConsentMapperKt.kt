/*
 * Maps guest consent DTOs to ConsentBO with absent fields as empty strings; every consent starts
 * disabled, whatever the DTO holds.
 */
package app.mapper

import app.model.ConsentBO
import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto

fun ConsentDto.toConsent() = ConsentBO(
    id = this.idConsent.orEmpty(),
    consentArea = this.consentArea.orEmpty(),
    title = this.title.orEmpty(),
    isEnabled = false
)
fun List<ConsentDto>?.toConsents(): List<ConsentBO>{
    return this?.map{it.toConsent()}?.toList().orEmpty()
}
