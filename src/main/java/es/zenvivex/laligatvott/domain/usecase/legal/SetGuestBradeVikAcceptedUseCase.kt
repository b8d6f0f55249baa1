/*
 * Registers a policy version's major and minor numbers for the guest attached to the stored user,
 * sending that guest's authorization header and guest id.
 */
package es.zenvivex.laligatvott.domain.usecase.legal

import api.repository.GuestSessionRepository
import api.repository.UserRepository2
import app.model.FullPolicyMetadata
import es.zenvivex.laligatvott.domain.base.UseCase

class SetGuestBradeVikAcceptedUseCase(
    private val bradeVikRepository: GuestSessionRepository,
    private val userRepository: UserRepository2,
) : UseCase<FullPolicyMetadata, Unit>() {
    override suspend fun useCaseFunction(input: FullPolicyMetadata) {
        val user = userRepository.fetchUser()
        // With no user or no guest, both values become empty strings and the call is still made.
        bradeVikRepository.registerGuestVersion(
            user?.guest?.authorizationHeader.orEmpty(),
            user?.guest?.guestId.orEmpty(),
            input.major,
            input.minor
        )
    }
}
