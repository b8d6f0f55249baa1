/*
 * Exchanges the request's authorization code, policy and response type for auth info, refreshes
 * that info, then stores the refreshed result.
 */
package es.zenvivex.laligatvott.domain.usecase.codeflow

import api.repository.AuthRepository
import auth.AuthCodeRequest
import es.zenvivex.laligatvott.domain.base.UseCase

class GetAuthInfoFromDSPUseCase(private val codeFlowRepository: AuthRepository) : UseCase<AuthCodeRequest, Unit>() {
    override suspend fun useCaseFunction(input: AuthCodeRequest) {
        val authInfo = codeFlowRepository.authorize(input.authorizationCode, input.policy, input.responseType)
        val newAutInfo = codeFlowRepository.refreshAuthInfo(authInfo)
        // A null refresh result means nothing is stored.
        newAutInfo?.let { codeFlowRepository.storeAuthInfo(it) }
    }
}
