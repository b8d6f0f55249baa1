/*
 * Returns the user's consents with isEnabled taken from the accepted statuses, like the legal
 * variant but without the default policy appended.
 */
package es.zenvivex.laligatvott.domain.usecase.consents

import api.repository.ConsentRepository
import api.repository.UserRepository2
import app.model.ConsentBO
import app.model.ConsentStatusBO
import es.zenvivex.laligatvott.domain.base.UseCase

class GetConsentsWithStatusUseCase(
   val consentsRepository: ConsentRepository,
   val userRepository: UserRepository2
) : UseCase<Unit, List<ConsentBO>>() {

   override suspend fun useCaseFunction(input: Unit): List<ConsentBO> {
      var consents = mutableListOf<ConsentBO>()
      var consentsAccepted = emptyList<ConsentStatusBO>()

      // With no user, or when either fetch throws, that list falls back to empty, so the result
      // may be empty.
      userRepository.fetchUser()?.let {
         consents = runCatching {
            consentsRepository.getUserConsents(it).toMutableList()
         }.getOrDefault(consents)
         consentsAccepted = runCatching {
            consentsRepository.getConsents(it)
         }.getOrDefault(emptyList())
      }

      // Items are changed in place, and entries with no matching status keep their current
      // isEnabled.
      consents.forEach { item ->
         consentsAccepted.find { it.idConsent == item.id }?.run {
            item.isEnabled = isAccepted
         }
      }
      return consents
   }
}
