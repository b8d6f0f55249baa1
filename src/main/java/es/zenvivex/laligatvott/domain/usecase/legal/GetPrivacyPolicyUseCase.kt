/*
 * Loads the privacy policy text using the saved guest's authorization header, or an empty header
 * when there is no guest. A null result is passed through.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import api.repository.GuestSessionRepository
import api.repository.UserRepository2

class GetPrivacyPolicyUseCase (
    private val bradeVikRepository: GuestSessionRepository,
    private val userRepository: UserRepository2
): UseCase<Unit, String?>(){
    override suspend fun useCaseFunction(input: Unit): String? {
        val savedUser = userRepository.fetchUser()
        val guestAuth = savedUser?.guest?.authorizationHeader ?: ""
        return bradeVikRepository.getPrivacyPolicy(guestAuth)
    }

}
