/*
 * Drives a country-selection screen: refresh records a screen view and loads the country list into
 * countries, and sendData reports the chosen country to analytics before saving the user's
 * language and DSP country. All work runs inside the base class's executeUseCase helpers, whose
 * call and error lambdas update the LiveData. The countries stream is shared by loading and by the
 * save path, which reports a failed DSP update through the same Hidden-then-Error pair.
 * languageSelected emits true only after the DSP update returns without throwing.
 */
package es.zenvivex.laligatv.mobile.features.profile.selectcountry

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.consumable.OneShot
import app.locale.LocaleTagMapper
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.Country
import app.model.UserLanguage
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.CommonUserProperties
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.language.GetCountriesUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase
import logging.ErrorLogger
import java.util.Locale
import java.util.MissingResourceException

class MbSelectCountryViewModel(
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker,
    private val setUserLanguageUseCase: SetUserLanguageUseCase,
    private val updateDSPCountryUseCase: UpdateDSPCountryUseCase,
    private val getCountriesUseCase: GetCountriesUseCase
) : BaseViewModel() {

    /**
     * Public and mutable, so observers could also write to it; fetchCountries and
     * setLanguageSelected both push states into it.
     */
    val countries = MutableLiveData<OneShot<CountryState>>()
    private val _languageSelected = MutableLiveData<OneShot<Boolean>>()

    val languageSelected: LiveData<OneShot<Boolean>>
        get() = _languageSelected

    /**
     * Starts the screen-view event and then the country load; the load does not use any result
     * from the telemetry call.
     */
    fun refresh() {
        sendTelemetry()
        fetchCountries()
    }

    fun fetchCountries() {
        // Hidden is set before every result, then Success with the list or Error when it is empty.
        // A thrown failure sets Hidden and then Error.
        executeUseCase(call = {
            val data = getCountriesUseCase.execute(Unit)
            countries.value = OneShot(CountryState.Hidden)
            if (data.isNotEmpty()) {
                countries.value = OneShot(CountryState.Success(data))
            } else {
                countries.value = OneShot(CountryState.Error)
            }
        }, error = {
            countries.value = OneShot(CountryState.Hidden)
            countries.value = OneShot(CountryState.Error)
        })
    }

    /**
     * A new LocaleTagMapper is created on every call.
     */
    fun normalizeLanguage(language: String): String =
        LocaleTagMapper().toLocaleTag(language)

    /**
     * Analytics run only when a stored user exists; a null user skips both events but still takes
     * the success path. Both success and error lead to setLanguageSelected, so a tracking failure
     * never blocks saving. Only the success path sets the LANGUAGE user property, and it uses the
     * country code (for "ES", the property becomes "ES"), not a language tag.
     */
    fun sendData(country: Country) {
        executeUseCaseWithSuccess(call = {
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackInteraction(
                    eventName = CommonInteractionValues.REGISTRAR_PAIS.toString(),
                    userAnalytic = it.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = country.countryCode,
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PERFIL_PAIS)
                        .buildHierarchy()
                )

                // Unlike the interaction above, which is labelled with the country code, this
                // event is labelled with the country's description.
                telemetry.trackKruxEvent(
                    action = DmpInteractionValues.ELEGIR_PAIS.toString(),
                    label = country.description,
                    userAnalytics = it.toUserModel()
                )
            }
        }, error = {
            setLanguageSelected(country)
        }, onSuccess = {
            setLanguageSelected(country)
            telemetry.setUserProperty(
                CommonUserProperties.LANGUAGE.toString(),
                country.countryCode
            )
        })
    }

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase(call = {
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackScreen(
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PERFIL_PAIS).buildHierarchy(),
                    userAnalytics = it.toUserModel(),
                    appAnalytics = createAppInfo()
                )
            }
        }, error = {
            //no acción
        })
    }

    fun setLanguageSelected(
        country: Country
    ) {
        // The default locale is read at call time, so it follows any change to the device locale
        // made before the call.
        val locale = Locale.getDefault()
        // The language is taken from the device locale's language, not from the chosen country; any
        // underscore becomes a hyphen before mapping.
        val language = normalizeLanguage(locale.language.replace("_", "-"))
        // This may be null or empty, which is why the DSP list below checks it before adding it.
        val region = country.countryCode
        var threeLetterCountry: String
        try {
            // isO3Country throws MissingResourceException when no three-letter code exists for the
            // locale's country, so the two-letter code is used instead.
            threeLetterCountry = locale.isO3Country
        } catch (ex: MissingResourceException) {
            // Fall back to the two-letter code when no ISO3 code is available
            ErrorLogger.log(ex)
            threeLetterCountry = locale.country
        }
        val userLanguageBO = UserLanguage(
            language,
            region,
            threeLetterCountry
        )
        // Holds zero or one code: region "ES" gives ["ES"], while a null or empty region sends an
        // empty list to the DSP update.
        val dspCountryIsos = mutableListOf<String>()
        if (!region.isNullOrEmpty()) {
            dspCountryIsos.add(region)
        }

        // The language is saved first, so the country update reads the user it wrote; languageSelected
        // is only emitted after the DSP update succeeds, and a failed language save does not stop it.
        // A failed DSP update sets Hidden and then Error.
        executeUseCase(call = {
            runCatching { setUserLanguageUseCase.execute(userLanguageBO) }
            updateDSPCountryUseCase.execute(dspCountryIsos.toList())
            _languageSelected.value = OneShot(true)
        }, error = {
            countries.value = OneShot(CountryState.Hidden)
            countries.value = OneShot(CountryState.Error)
        })
    }
}
