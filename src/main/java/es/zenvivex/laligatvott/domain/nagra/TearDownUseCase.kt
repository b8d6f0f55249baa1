/*
 * Closes the session named by the input string and returns nothing, with no checks of its own.
 */
package es.zenvivex.laligatvott.domain.nagra

import api.repository.SessionApi
import es.zenvivex.laligatvott.domain.base.UseCase

class TearDownUseCase(private val nagraRepository: SessionApi) :
    UseCase<String, Unit>() {

    override suspend fun useCaseFunction(input: String) {
        nagraRepository.closeSession(input)
    }
}
