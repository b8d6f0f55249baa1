/*
 * Deletes the stored user's account with its authorization, then logs out.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import api.repository.UserRepository2

class DeleteAccountUseCase(private val userRepository: UserRepository2): UseCase<Unit, Unit>() {

    override suspend fun useCaseFunction(input: Unit) {
        // A stored user is required; with none, !! throws NullPointerException.
        val bo = userRepository.fetchUser()!!
        userRepository.deleteAccount(bo.authorization)
        userRepository.logout()
    }

}
