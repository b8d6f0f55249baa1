package app.usecase

import api.repository.UserRepository2
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO

class GetUserProfileUseCase (private val userRepository: UserRepository2) : UseCase<Unit, UserBO>(){
    /**
     * The Unit input is ignored; this returns getStoredUser's result.
     */
    override suspend fun useCaseFunction(input: Unit) = userRepository.getStoredUser()

}
