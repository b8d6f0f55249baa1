/*
 * Saves the user's language choice. Nothing happens when no user is saved. Otherwise the selection
 * goes to the language repository and the language is also written onto the user.
 */
package es.zenvivex.laligatvott.domain.usecase.language

import es.zenvivex.laligatvott.domain.base.UseCase
import app.model.UserLanguage
import api.repository.LanguageRepository2
import api.repository.UserRepository2

class SetUserLanguageUseCase(
    private val languageRepository: LanguageRepository2,
    private val userRepository: UserRepository2
) :
    UseCase<UserLanguage, Unit>() {

    override suspend fun useCaseFunction(input: UserLanguage) {
        // The early return means neither repository is touched without a saved user.
        val savedUser = userRepository.fetchUser() ?: return
        languageRepository.setSelectedLanguage(input)
        userRepository.saveLanguage(savedUser, input.language)
    }
}
