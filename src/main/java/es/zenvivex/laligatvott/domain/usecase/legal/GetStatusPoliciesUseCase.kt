/*
 * Asks the guest session repository whether the guest accepted the latest policy. Missing user or
 * guest data is sent as empty strings.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import api.repository.GuestSessionRepository
import api.repository.UserRepository2

class GetStatusPoliciesUseCase (
    private val bradeVikRepository: GuestSessionRepository,
    private val userRepository: UserRepository2
): UseCase<Unit, Boolean>(){
    override suspend fun useCaseFunction(input: Unit): Boolean {
        return try {
            val savedUser = userRepository.fetchUser()
            val guestAuth = savedUser?.guest?.authorizationHeader ?: ""
            val guestId = savedUser?.guest?.guestId ?: ""
            bradeVikRepository.lastGuestPolicyHasBeenAccepted(guestAuth, guestId)
        } catch (ex: Throwable){
            false
        }
    }

}
