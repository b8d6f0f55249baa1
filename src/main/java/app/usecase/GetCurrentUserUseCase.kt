/*
 * Fetches the current user from the repository and ignores its Unit input; the result may be null.
 */
package app.usecase

import api.repository.UserRepository2
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO

class GetCurrentUserUseCase (private val userRepository: UserRepository2) : UseCase<Unit, UserBO?>() {
    override suspend fun useCaseFunction(input: Unit): UserBO? {
        return userRepository.fetchUser()
    }
}
