/*
 * With a non-empty session token it saves the configuration cache for that token; with an empty
 * one it ends the session.
 */
package es.zenvivex.laligatvott.domain.usecase.configuration

import api.repository.SessionRepository
import es.zenvivex.laligatvott.domain.base.UseCase

class FetchSubscriptionConfigurationUseCase(
   val configurationRepository: SessionRepository
): UseCase<Unit, Unit>() {

    override suspend fun useCaseFunction(input: Unit) {
        val sessionToken =  configurationRepository.getSessionToken()

        if (sessionToken.isNotEmpty()) {
            configurationRepository.saveConfigurationCache(sessionToken)
        } else {
            // A logout failure is swallowed here, and clearSession runs only when logout throws,
            // not after a successful logout.
            runCatching {
                configurationRepository.logout()
            }.onFailure {
               configurationRepository.clearSession()
            }
        }
    }

}
