/*
 * Builds "name id", or just the name when the id is empty.
 */
package app.video

import es.zenvivex.laligatvott.domain.model.MatchDayBO

fun MatchDayBO.formatTitle(): String
= if (matchDayId.isNotEmpty()) "$matchDayName $matchDayId" else matchDayName
