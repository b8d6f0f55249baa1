/*
 * Asks the guest session repository whether the latest policy has been accepted, passing the
 * stored user's authorization, or an empty string when there is no user or authorization.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import api.repository.GuestSessionRepository
import api.repository.UserRepository2
import es.zenvivex.laligatvott.domain.base.UseCase

class LastPolicyHasBeenAcceptedUseCase(
    private val bradeVikRepository: GuestSessionRepository,
    private val userRepository: UserRepository2,
) : UseCase<Unit, Boolean>() {
    override suspend fun useCaseFunction(input: Unit): Boolean {
        val session = userRepository.fetchUser()?.authorization.orEmpty()
        return bradeVikRepository.lastPolicyHasBeenAccepted(session)
    }
}
