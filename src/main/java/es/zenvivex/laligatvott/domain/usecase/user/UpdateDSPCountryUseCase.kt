/*
 * Fetches the stored user and, when one exists and passes the validity check, sets its country
 * code to the first input string. It saves the changed user, updates the profile and then saves
 * the country DSP setting; any exception in that chain switches to updating the setting instead.
 */
package es.zenvivex.laligatvott.domain.usecase.user

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import extensions.isInvalid
import extensions.withChanges
import api.repository.UserRepository2

class UpdateDSPCountryUseCase(
    private val userRepository: UserRepository2,
) : UseCase<List<String>, Unit>() {

    override suspend fun useCaseFunction(input: List<String>) {
        val userBO = userRepository.fetchUser() ?: return
        if (userBO.isInvalid()) return
        // An empty list throws here, outside runCatching, so the caller gets the exception.
        val countryCode = input.first()
        runCatching {
            userBO.withChanges(alpha2CountryCode = countryCode)
                .apply {
                    userRepository.saveUser(this)
                    userRepository.updateProfile(this)
                }
            userRepository.saveDspSetting(userBO, DSPSettingsTypeBO.COUNTRY, countryCode)
        }.getOrElse {
            // Any failure above falls back to updating the country DSP setting
            userRepository.updateDspSetting(userBO, DSPSettingsTypeBO.COUNTRY, countryCode)
        }
    }

}
