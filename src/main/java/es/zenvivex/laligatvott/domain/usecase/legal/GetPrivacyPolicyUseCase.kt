package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import api.repository.GuestSessionRepository
import es.zenvivex.laligatvott.data.repository.UserRepository

class GetPrivacyPolicyUseCase (
    private val bradeVikRepository: GuestSessionRepository,
    private val userRepository: UserRepository
): UseCase<Unit, String?>(){
    override suspend fun useCaseFunction(input: Unit): String? {
        val savedUser = userRepository.fetchUser()
        // With no saved user or guest, the call still runs with an empty authorization, and its
        // result may be null.
        val guestAuth = savedUser?.guest?.authorizationHeader ?: ""
        return bradeVikRepository.getGuestToken(guestAuth)
    }

}
