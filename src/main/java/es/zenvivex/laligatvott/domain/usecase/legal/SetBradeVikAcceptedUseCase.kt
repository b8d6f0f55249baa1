/*
 * Records acceptance of a policy version by saving its major and minor numbers through the guest
 * session repository, keyed by the stored user's authorization, which becomes an empty string when
 * absent.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import api.repository.GuestSessionRepository
import api.repository.UserRepository2
import app.model.FullPolicyMetadata
import es.zenvivex.laligatvott.domain.base.UseCase

class SetBradeVikAcceptedUseCase(
    private val bradeVikRepository: GuestSessionRepository,
    private val userRepository: UserRepository2,
) : UseCase<FullPolicyMetadata, Unit>() {
    override suspend fun useCaseFunction(input: FullPolicyMetadata) {
        val session = userRepository.fetchUser()?.authorization.orEmpty()
        bradeVikRepository.saveAppVersion(session, input.major, input.minor)
    }
}
