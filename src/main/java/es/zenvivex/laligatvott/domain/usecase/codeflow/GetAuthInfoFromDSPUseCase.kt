package es.zenvivex.laligatvott.domain.usecase.codeflow

import api.repository.AuthRepository
import event.ConsentsEvent
import es.zenvivex.laligatvott.domain.base.UseCase

/**
 * Authorizes with the code, then refreshes the result. Only the refreshed info is stored, and
 * nothing is stored if either call throws.
 */
class GetAuthInfoFromDSPUseCase(private val codeFlowRepository: AuthRepository) : UseCase<ConsentsEvent, Unit>() {
    override suspend fun useCaseFunction(input: ConsentsEvent) {
        val authInfo = codeFlowRepository.authorize(input.code, input.redirectUri, input.codeVerifier)
        val newAutInfo = codeFlowRepository.refreshAuthInfo(authInfo)
        codeFlowRepository.storeAuthInfo(newAutInfo)
    }
}
