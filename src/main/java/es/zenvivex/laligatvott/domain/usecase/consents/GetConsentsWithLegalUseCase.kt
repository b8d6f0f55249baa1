/*
 * Builds the user's consent list, sets each entry's enabled flag from the matching accepted
 * status, then appends the default consent policy at the end.
 */
package es.zenvivex.laligatvott.domain.usecase.consents

import api.repository.ConsentRepository
import api.repository.UserRepository2
import app.model.ConsentBO
import app.model.ConsentStatusBO
import es.zenvivex.laligatvott.domain.base.UseCase

class GetConsentsWithLegalUseCase(
	val consentsRepository: ConsentRepository,
	val userRepository: UserRepository2
) : UseCase<Unit, List<ConsentBO>>() {

	override suspend fun useCaseFunction(input: Unit): List<ConsentBO> {
		var consents = mutableListOf<ConsentBO>()
		var consentsAccepted = emptyList<ConsentStatusBO>()

		userRepository.fetchUser()?.let {
			// If a fetch throws, its list stays empty instead of failing the call, and with no
			// user both lists stay empty.
			consents = runCatching {
				consentsRepository.getUserConsents(it).toMutableList()
			}.getOrDefault(consents)
			consentsAccepted = runCatching {
				consentsRepository.getConsents(it)
			}.getOrDefault(emptyList())
		}

		consents.forEach { item ->
			consentsAccepted.find { it.idConsent == item.id }?.run {
				item.isEnabled = isAccepted
			}
		}

		// The policy is added even to an empty list, so any returned list has at least one entry.
		consentsRepository.getDefaultConsentPolicy().run {
			consents.add(this)
		}

		return consents
	}
}
