/*
 * Wipes the given user's locally held state, choosing the repository call by account kind.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isGuest
import api.repository.UserRepository2

class AssociateUserToAppUseCase(private val userRepository: UserRepository2): UseCase<UserBO, Unit>() {

    override suspend fun useCaseFunction(input: UserBO) {
        // Registered users go through deleteUserData; guests go through clearUser.
        if(!input.isGuest()){
            userRepository.deleteUserData(input)
        } else {
            userRepository.clearUser(input)
        }
    }

}
