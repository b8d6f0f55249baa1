/*
 * Builds localized email, phone and WhatsApp contact details from the maps on the value
 * getLocalUser returns.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import app.time.getStringOrDefault
import app.model.ContactInfoLocalized
import api.repository.UserRepository2

class GetContactInfoUseCase(private val userRepository: UserRepository2): UseCase<Unit, ContactInfoLocalized>() {

    override suspend fun useCaseFunction(input: Unit): ContactInfoLocalized {
        val country = userRepository.getUserToken()
        val contactInfo = userRepository.getLocalUser()
        // The lookup key is getUserId's result, or getUserToken's result when that is null; the
        // getUserToken result is also passed as each lookup's second argument.
        val userToken = userRepository.getUserId() ?: country
        return ContactInfoLocalized(
            contactInfo.emailMap.getStringOrDefault(userToken, country),
            contactInfo.phoneMap.getStringOrDefault(userToken, country),
            contactInfo.whatsappMap.getStringOrDefault(userToken, country)
        )
    }
}
