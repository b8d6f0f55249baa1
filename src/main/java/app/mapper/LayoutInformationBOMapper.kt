/*
 * Builds a LayoutInformationBO from an optional backend LayoutDto and program type, putting empty
 * values in place of every missing field.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.LayoutInformationBO
import es.zenvivex.laligatvott.domain.model.MatchDayBO
import es.zenvivex.laligatvott.remotedata.dto.backend.LayoutDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ProgramTypeDto

/**
 * The type's tag and the layout's programType are kept only for a spotlighted type; a null type or
 * false spotlighted gives empty strings for both.
 */
fun LayoutDto?.toLayoutInformationBO(type: ProgramTypeDto?): LayoutInformationBO = LayoutInformationBO(
    if (type?.spotlighted == true) type!!.tag ?: "" else "",
    this?.tagInfo ?: "",
    this?.sport ?: "",
    MatchDayBO(matchDayName = this?.matchday ?: ""),
    this?.competition ?: "",
    if (type?.spotlighted == true) this?.programType ?: "" else "",
    this?.season ?: "",
    this?.listSubscriptionDto.toSubscriptionBOList()
)
