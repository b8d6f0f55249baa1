/*
 * Returns whether the session repository reports the input string as a valid token, by delegating
 * to isTokenValid.
 */
package app.configuration.usecase

import api.repository.SessionRepository
import es.zenvivex.laligatvott.domain.base.UseCase

class CheckFeatureFlagUseCase(private val configurationRepository: SessionRepository) : UseCase<String, Boolean>() {
    override suspend fun useCaseFunction(input: String): Boolean {
        return configurationRepository.isTokenValid(input)
    }
}
