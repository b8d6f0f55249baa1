/*
 * Maps backend sport DTOs to Sport2. The name becomes a LocalizedString from the English and
 * Spanish texts, and its display string is reused; a null Spanish name becomes empty.
 */
package app.mapper

import app.model.Sport2
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.remotedata.dto.backend.SportDto

fun List<SportDto>?.toSportBOList(): List<Sport2> {
    return this?.map { it.toSportBO() }?.toList().orEmpty()
}

fun SportDto.toSportBO(): Sport2 {
    val sportName = LocalizedString(name?.en, name?.es ?: "")
    return Sport2(
        id, sportName.toLocalizedStringBO(), sportName.displayString, code
    )
}
