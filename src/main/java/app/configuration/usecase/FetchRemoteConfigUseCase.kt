/*
 * Returns the ChatBotConfig produced by the session repository's getSessionInfo; the Unit input is
 * ignored and the value is passed through.
 */
package app.configuration.usecase

import api.repository.SessionRepository
import chatbot.ChatBotConfig
import es.zenvivex.laligatvott.domain.base.UseCase

class FetchRemoteConfigUseCase(private val configurationRepository: SessionRepository) : UseCase<Unit, ChatBotConfig>() {
    override suspend fun useCaseFunction(input:  Unit): ChatBotConfig {
        return configurationRepository.getSessionInfo()
    }
}
