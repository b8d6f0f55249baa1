/*
 * Mutable, Java-serializable layout details for a program: tag info, category, matchday,
 * competition, program type, season and subscriptions, all defaulted so it can be built without
 * arguments.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable

data class LayoutInformation(
    var programTypeTag: String = "",
    var tagInfo: TagInfo = TagInfo(LocalizedString("")),
    var category: String = "",
    var matchday: String = "",
    var competition: String = "",
    var typeProgram: String = "",
    var season: String = "",
    var subscriptions: List<Subscription> = emptyList()
) : Serializable
