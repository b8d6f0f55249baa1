/*
 * Returns the stored user, swapping in the repository's refreshed copy when needsRefresh says a
 * refresh is due.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.needsRefresh
import api.repository.UserRepository2

class GetUserUseCase(private val userRepository: UserRepository2): UseCase<Unit, UserBO?>() {

    override suspend fun useCaseFunction(input: Unit): UserBO? {
        val storedUser = userRepository.fetchUser()
        // No stored user yields null without any refresh call; otherwise the stored user is
        // returned unchanged unless it needs a refresh.
        if(storedUser != null){
            if(storedUser.needsRefresh()) {
                return userRepository.refreshUser(storedUser)
            }
        }
        return storedUser

    }

}
