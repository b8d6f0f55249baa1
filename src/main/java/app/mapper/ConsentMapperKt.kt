package app.mapper

import app.model.ConsentBO
import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto

/**
 * Consents always start unchecked, whatever the server data.
 */
fun ConsentDto.toConsent() = ConsentBO(
    idApp = this.idConsent.orEmpty(),
    description = this.consentArea.orEmpty(),
    title = this.title.orEmpty(),
    checked= false
)
/**
 * A null list yields an empty list.
 */
fun List<ConsentDto>?.toConsents(): List<ConsentBO>{
    return this?.map{it.toConsent()}?.toList().orEmpty()
}
