/*
 * Loads the legal policy metadata using the saved guest's authorization header. The header is
 * empty when there is no user or no guest.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import es.zenvivex.laligatvott.domain.base.UseCase
import app.model.FullPolicyMetadata
import api.repository.GuestSessionRepository
import api.repository.UserRepository2

class GetLegalPolicyUseCase (
    private val bradeVikRepository: GuestSessionRepository,
    private val userRepository: UserRepository2
): UseCase<Unit, FullPolicyMetadata>(){
    override suspend fun useCaseFunction(input: Unit): FullPolicyMetadata {
        val savedUser = userRepository.fetchUser()
        val guestAuth = savedUser?.guest?.authorizationHeader ?: ""
        // A null from the repository throws NullPointerException here, and it reaches the caller.
        return bradeVikRepository.getLegalPolicy(guestAuth)!!
    }

}
