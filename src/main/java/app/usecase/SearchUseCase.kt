/*
 * Passes its input string to the repository's getErrorMessages and returns the resulting list of
 * subscription error accounts.
 */
package app.usecase

import api.repository.UserRepository2
import app.model.SubscriptionErrorAccount
import es.zenvivex.laligatvott.domain.base.UseCase

class SearchUseCase(private val userRepository: UserRepository2) : UseCase<String, List<SubscriptionErrorAccount>>(){
    override suspend fun useCaseFunction(input: String) = userRepository.getErrorMessages(input)

}
