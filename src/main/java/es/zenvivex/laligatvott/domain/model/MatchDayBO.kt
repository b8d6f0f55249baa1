/*
 * Serializable pair of a matchday id and name, both empty by default.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class MatchDayBO(
    val matchDayId: String = "",
    val matchDayName: String = ""
) : Serializable
