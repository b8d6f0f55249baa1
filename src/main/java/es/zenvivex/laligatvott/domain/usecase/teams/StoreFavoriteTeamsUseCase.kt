/*
 * Saves a list of favorite teams locally, then, for a fetched non-guest user, also stores their
 * ids remotely as a JSON array DSP setting. The local save runs before the user checks, so with no
 * user or a guest user the list is still kept locally.
 */
package es.zenvivex.laligatvott.domain.usecase.teams

import api.repository.ClubRepository
import api.repository.UserRepository2
import app.model.Team2
import extensions.isGuest
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import org.json.JSONArray

class StoreFavoriteTeamsUseCase(
    private val teamsRepository: ClubRepository,
    private val userRepository: UserRepository2
) : UseCase<List<Team2>, Unit>() {

    override suspend fun useCaseFunction(input: List<Team2>) {
        teamsRepository.saveTeams(input)
        val user = userRepository.fetchUser() ?: return
        if (user.isGuest()) {
            return
        }
        // Only the ids are sent, in input order; an empty input gives an empty JSON array.
        val json = JSONArray().also { jsonArray ->
            input.map { it.id }.forEach { id ->
                jsonArray.put(id)
            }
        }.toString()
        // If saving the setting fails, try updating the existing one instead
        runCatching {
            userRepository.saveDspSetting(user, DSPSettingsTypeBO.FAVORITE_TEAMS_IDS, json)
        }.onFailure {
            // Any failure from the save call leads here, and an exception from this update is not
            // caught.
            userRepository.updateDspSetting(
                user,
                DSPSettingsTypeBO.FAVORITE_TEAMS_IDS,
                json
            )
        }
    }
}
