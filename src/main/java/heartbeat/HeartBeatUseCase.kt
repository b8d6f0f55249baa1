/*
 * Use case that takes a string and returns the session object from SessionApi.heartBeat, with no
 * further handling.
 */
package heartbeat

import api.repository.SessionApi
import app.model.NagraSession
import es.zenvivex.laligatvott.domain.base.UseCase

class HeartBeatUseCase(
    private val nagraRepository: SessionApi
): UseCase<String, NagraSession>(){
    override suspend fun useCaseFunction(input: String): NagraSession {
        return nagraRepository.heartBeat(input)
    }
}
