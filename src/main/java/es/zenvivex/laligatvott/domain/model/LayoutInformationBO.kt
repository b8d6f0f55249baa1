/*
 * Serializable program layout metadata in which every field has an empty default, so an instance
 * can be built with no arguments.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable


data class LayoutInformationBO(
    val programTypeTag: String = "",
    val tagInfo: String = "",
    val category: String = "",
    val matchday: MatchDayBO = MatchDayBO(),
    val competition: String = "",
    val typeProgram: String = "",
    val season: String = "",
    val subscriptions: List<SubscriptionBO> = emptyList(),
) : Serializable
