/*
 * Pairs each season with the first sport whose id matches its sportId. The result keeps the order
 * of the season list and drops seasons that have no teams.
 */
package app.usecases

import app.model.CompetitionListByIdWithSportInput
import app.model.LocalizedString2
import app.model.Season2
import app.model.Sport2
import es.zenvivex.laligatvott.domain.base.UseCase

class PairItemsUseCase : UseCase<CompetitionListByIdWithSportInput, List<Pair<Season2, Sport2>>>() {

    override suspend fun useCaseFunction(input: CompetitionListByIdWithSportInput): List<Pair<Season2, Sport2>> {
        val pairItems = mutableListOf<Pair<Season2, Sport2>>()
        input.seasonList.forEach { season ->
            // Falls back to an empty sport when no sport matches the season
            val sport = input.sportList.firstOrNull { it.id == season.sportId }
                ?: Sport2("", LocalizedString2(""), "", "")
            // A season with sportId 1 and two teams yields one pair, while a season with no teams
            // yields none even when its sport exists.
            if (season.teams.isNotEmpty()) {
                val pair = Pair(season, sport)
                pairItems.add(pair)
            }
        }
        return pairItems
    }
}
