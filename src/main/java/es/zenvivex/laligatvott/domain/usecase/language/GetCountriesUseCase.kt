/*
 * Builds the country list for the language picker. It reads the saved user and asks the language
 * repository for countries in the configured language, using the user's authorization. It then
 * sorts the result by description. One country is moved to the front and marked selected: the
 * country of the selected language if it has one, otherwise the user's country.
 */
package es.zenvivex.laligatvott.domain.usecase.language

import es.zenvivex.laligatvott.domain.base.UseCase
import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import app.model.Country
import api.repository.LanguageRepository2
import api.repository.UserRepository2

class GetCountriesUseCase(
    private val languageRepository: LanguageRepository2,
    private val userRepository: UserRepository2,
    private val availableLanguages: AvailableLanguages
) : UseCase<Unit, List<Country>>() {
    override suspend fun useCaseFunction(input: Unit): List<Country> {
        val savedUser = userRepository.fetchUser()

        // With no saved user this is empty, and an empty value rules out the English retry below.
        val authorization = savedUser?.authorization ?: ""

        val countryResponse = languageRepository
            .getAvailableLanguages(
                authorization
            , availableLanguages)
        // Falls back to English when nothing is available in the configured language
        val countries =
            if (countryResponse.isEmpty() && authorization.isNotEmpty() && availableLanguages != AvailableLanguages.ENGLISH)
                languageRepository.getAvailableLanguages(authorization, AvailableLanguages.ENGLISH)
            else
                countryResponse

        val languageCountry = languageRepository.getSelectedLanguage()?.country
        val userCountry = savedUser?.country

        // Sorting comes before prioritizing, so every country except the promoted one stays in
        // alphabetical order.
        var returnCountries = countries.sortedWith(CountryNameComparator())

        // The selected language's country wins over the user's. For example, with language country
        // "ES" and user country "FR", only "ES" moves to the front.
        if (languageCountry.isNullOrEmpty().not())
            returnCountries = prioritizeCountry(returnCountries,languageCountry!!)
        else if (userCountry.isNullOrEmpty().not())
            returnCountries = prioritizeCountry(returnCountries, userCountry!!)

        return returnCountries
    }

    private class CountryNameComparator : Comparator<Country> {
        /**
         * Orders by the natural order of the descriptions, so the sort is alphabetical by
         * description.
         */
        override fun compare(country1: Country, country2: Country): Int =
            compareValues(country1.description, country2.description)
    }

    // Marks the matching country as selected and moves it to the front of the list
    private fun prioritizeCountry(
        countryBOList: List<Country>,
        country: String
    ): List<Country> {
        val selectedCountryBO = countryBOList.find { it.countryCode == country }
        val otherCountries = countryBOList.filter { it.countryCode != country }.toMutableList()

        // If no country code matches, the sorted order is returned unchanged and nothing is marked
        // selected. For [A, B, C] with code B the result is [B, A, C].
        selectedCountryBO?.let {
            // This sets the flag on the repository's own Country object rather than on a copy.
            it.selected = true
            otherCountries.add(0, it)
        }
        return otherCountries.toList()
    }
}
