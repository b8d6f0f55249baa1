/*
 * Saves the given sports locally first. If a user is fetched and is not a guest, it then stores
 * their codes as a JSON array under the favourite sport ids setting. That remote write tries a
 * save and falls back to an update when the save throws. A null user ends the call after the local
 * save.
 */
package es.zenvivex.laligatvott.domain.usecase.sports

import es.zenvivex.laligatvott.data.repository.SportsRepository
import api.repository.UserRepository2
import app.model.Sport2 as Sport
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import org.json.JSONArray
import extensions.isGuest

class StoreFavoriteSportsUseCase(
    private val sportsRepository: SportsRepository,
    private val userRepository: UserRepository2
) : UseCase<List<Sport>, Unit>() {

    override suspend fun useCaseFunction(input: List<Sport>) {
        sportsRepository.saveSports(input)
        val user = userRepository.fetchUser() ?: return
        if (!user.isGuest()) {
            val response = JSONArray()
            input.forEach { sport ->
                response.put(sport.code)
            }
            val settings = response.toString()
            runCatching {
                userRepository.saveDspSetting(user, DSPSettingsTypeBO.FAVOURITE_SPORT_IDS, settings)
            }.onFailure {
                userRepository.updateDspSetting(user, DSPSettingsTypeBO.FAVOURITE_SPORT_IDS, settings)
            }
        }
    }
}
