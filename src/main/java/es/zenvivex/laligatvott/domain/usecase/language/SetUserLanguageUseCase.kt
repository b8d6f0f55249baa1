package es.zenvivex.laligatvott.domain.usecase.language

import es.zenvivex.laligatvott.domain.base.UseCase
import app.model.UserLanguage
import es.zenvivex.laligatvott.data.repository.LanguageRepository
import es.zenvivex.laligatvott.data.repository.UserRepository

class SetUserLanguageUseCase(
    private val languageRepository: LanguageRepository,
    private val userRepository: UserRepository
) :
    UseCase<UserLanguage, Unit>() {

    override suspend fun useCaseFunction(input: UserLanguage) {
        // Without a saved user, neither the selected language nor the user's saved language is
        // changed.
        val savedUser = userRepository.fetchUser() ?: return
        languageRepository.setSelectedLanguage(input)
        userRepository.saveLanguage(savedUser, input.language)
    }
}
