package app.usecase

import api.repository.UserRepository2
import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.model.UserBO

class GetUserProfileUseCase (private val userRepository: UserRepository2) : UseCase<Unit, UserBO>(){
    /**
     * The Unit input is ignored; this logs the user out (the view models hold it as their log-out use case).
     */
    override suspend fun useCaseFunction(input: Unit) = userRepository.logout()

}
