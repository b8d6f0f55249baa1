/*
 * Reads the repository's saved sports and its other sports list, then flags as selected each saved
 * sport whose id appears in the second list.
 */
package es.zenvivex.laligatvott.domain.usecase.sports

import es.zenvivex.laligatvott.data.repository.SportsRepository
import app.model.Sport2 as Sport
import es.zenvivex.laligatvott.domain.base.UseCase

class GetRemoteSportsWithFavoritesUseCase(
    private val sportsRepository: SportsRepository
) : UseCase<Unit, List<Sport>>() {

    override suspend fun useCaseFunction(input: Unit): List<Sport> {
        val serverSports = sportsRepository.getSavedSports()
        val favoriteSports = sportsRepository.getSports()
        return markFavoriteSports(favoriteSports, serverSports)
    }

    fun markFavoriteSports(
        favoriteSports: List<Sport>,
        serverSports: List<Sport>
    ): List<Sport> {
        // This changes the saved list's objects in place and never clears a flag. Ids with no
        // match are skipped. For example, ids [2] against saved [1,2,3] flag only sport 2.
        favoriteSports.forEach { favorite ->
            serverSports.find { it.id == favorite.id }?.selected = true
        }
        return serverSports
    }
}
