/*
 * Converts consent DTOs into business objects, turning a null id into an empty string and a null
 * acceptance into false, for one item or a whole list.
 */
package app.mapper

import app.model.ConsentStatusBO
import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto

object ConsentMapper {
    fun toConsentBO(dto: ConsentStatusDto): ConsentStatusBO {
        return ConsentStatusBO(
            idConsent = dto.idConsent.orEmpty(),
            isAccepted = dto.isAccepted ?: false,
        )
    }

    fun toConsentBOs(dtos: List<ConsentStatusDto>): List<ConsentStatusBO> {
        return dtos.map(::toConsentBO).toList()
    }
}
