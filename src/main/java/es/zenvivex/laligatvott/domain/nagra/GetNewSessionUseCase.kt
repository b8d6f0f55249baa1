/*
 * Closes the current session if its token is non-empty, then requests a new session for the input
 * string.
 */
package es.zenvivex.laligatvott.domain.nagra

import api.repository.SessionApi
import es.zenvivex.laligatvott.domain.base.UseCase
import app.model.NagraSession

class GetNewSessionUseCase(
    private val nagraRepository: SessionApi
) : UseCase<String, NagraSession>() {

    override suspend fun useCaseFunction(input: String): NagraSession {
        val currentSessionToken = nagraRepository.getCurrentSession().sessionToken

        // An empty token means nothing is open, so closing is skipped.
        if (currentSessionToken.isNotEmpty())
            nagraRepository.closeSession(currentSessionToken)

        return nagraRepository.getSession(input)
    }
}
