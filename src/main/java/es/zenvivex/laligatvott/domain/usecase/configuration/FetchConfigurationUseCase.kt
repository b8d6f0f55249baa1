/*
 * A UseCase that takes a String and returns Unit: it passes the input unchanged to
 * ConfigurationRepository.fetchConfiguration and suspends until that returns.
 */
package es.zenvivex.laligatvott.domain.usecase.configuration

import es.zenvivex.laligatvott.domain.base.UseCase
import rh.ConfigurationRepository

class FetchConfigurationUseCase(private val configurationRepository: ConfigurationRepository) :
    UseCase<String, Unit>() {

    override suspend fun useCaseFunction(input: String) {
        configurationRepository.fetchConfiguration(input)
    }
}
