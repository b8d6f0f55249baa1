/*
 * Rebuilds a LayoutInformationBO from the stored LayoutInformation entity, reversing
 * toLayoutInformation.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.LayoutInformationBO
import es.zenvivex.laligatvott.domain.model.MatchDayBO
import es.zenvivex.laligatvott.localData.entities.LayoutInformation

fun LayoutInformation.toLayoutInformationBO(): LayoutInformationBO {
    // A missing tag name or display string gives empty tag text, and the stored matchday string
    // becomes just the name of a new MatchDayBO.
    return LayoutInformationBO(
        programTypeTag,
        tagInfo.name?.displayString ?: "",
        category,
        MatchDayBO(matchDayName = matchday),
        competition,
        typeProgram,
        season,
        subscriptions.toSubscriptionBOList()
    )
}
