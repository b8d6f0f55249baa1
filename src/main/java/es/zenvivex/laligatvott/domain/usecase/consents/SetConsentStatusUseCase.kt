/*
 * Converts the given consents to item form and saves them for the current user.
 */
package es.zenvivex.laligatvott.domain.usecase.consents

import api.repository.ConsentRepository
import api.repository.UserRepository2
import app.mapping.toItemList
import app.model.ConsentBO
import es.zenvivex.laligatvott.domain.base.UseCase

class SetConsentStatusUseCase(
   val consentsRepository: ConsentRepository,
   val userRepository: UserRepository2
) : UseCase<List<ConsentBO>, Unit>() {

   override suspend fun useCaseFunction(input: List<ConsentBO>) {
      // With no user nothing is saved and no error is raised, and repository failures are not
      // caught here.
      userRepository.fetchUser()?.let {
         val consents = input.toItemList()
         consentsRepository.saveConsents(it, consents)
      }
   }
}
