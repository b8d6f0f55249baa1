/*
 * Turns a LayoutInformationBO into the local-data LayoutInformation entity, converting its
 * subscriptions with toSubscriptionList.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.LayoutInformationBO
import es.zenvivex.laligatvott.localData.entities.LayoutInformation
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.localData.entities.TagInfo

fun LayoutInformationBO.toLayoutInformation(): LayoutInformation {
    // The plain tag text is wrapped in a LocalizedString inside a TagInfo, and only the match-day
    // name is kept from the MatchDayBO.
    return LayoutInformation (
        programTypeTag,
        TagInfo(
            LocalizedString(
                tagInfo
            )
        ),
        category,
        matchday.matchDayName,
        competition,
        typeProgram,
        season,
        subscriptions.toSubscriptionList()
    )
}
