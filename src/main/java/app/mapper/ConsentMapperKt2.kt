/*
 * Converts consent status domain objects into two kinds of remote DTOs, one at a time or as whole
 * lists, copying the consent id and the acceptance flag field for field.
 */
package app.mapper

import app.model.ConsentStatusBO
import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentSummaryDto

//--------------------------------------------
// DOMAIN -> DTO
//--------------------------------------------
fun ConsentStatusBO.toDtoSummary(): ConsentSummaryDto {
    // The summary DTO carries the acceptance flag in its Consent field rather than in isAccepted.
    return ConsentSummaryDto(
        idConsent = this.idConsent,
        Consent = this.isAccepted
    )
}

fun ConsentStatusBO.toDto(): ConsentStatusDto {
    return ConsentStatusDto(
        idConsent = this.idConsent,
        isAccepted = this.isAccepted
    )
}

//--------------------------------------------
// LIST CONVERSIONS
//--------------------------------------------
fun List<ConsentStatusBO>.toConsentSummaryDtos(): List<ConsentSummaryDto> {
    return map { it.toDtoSummary() }
}

fun List<ConsentStatusBO>.toConsentStatusDtos(): List<ConsentStatusDto> {
    return map { it.toDto() }
}
