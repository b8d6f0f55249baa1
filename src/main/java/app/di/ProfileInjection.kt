package app.di

import androidx.lifecycle.ViewModel
import app.notification.usecase.GetNotificationStatusUseCase
import app.notification.usecase.GetPushEnabledUseCase
import app.notification.usecase.SetPushEnabledUseCase
import app.configuration.usecase.FetchRemoteConfigUseCase
import app.usecase.SearchUseCase
import es.zenvivex.laligatv.mobile.features.profile.editProfile.MbEditProfileViewModel
import es.zenvivex.laligatv.mobile.features.profile.help.MbHelpViewModel
import es.zenvivex.laligatv.mobile.features.profile.MbNotificationsViewModel
import es.zenvivex.laligatv.mobile.features.profile.consents.MbConsentsViewModel
import es.zenvivex.laligatv.mobile.features.profile.selectcountry.MbSelectCountryViewModel
import es.zenvivex.laligatvott.domain.enums.AvailableLanguages
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.language.GetCountriesUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.user.DeleteAccountUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetContactInfoUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateUserDataUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase
import java.util.Locale
import app.injection.fragments.ProfileFragmentInjector
import app.injection.fragments.ProfileFragmentSetters
import app.injection.fragments.RecommendedContentFragmentInjector
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentFragment
import es.zenvivex.laligatv.mobile.features.profile.wellaRa.MbWellaRaFragment
import wellara.WellaRaInjector

/**
 * The injectors of part profile, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface ProfileInjection : ProfileFragmentInjector, RecommendedContentFragmentInjector, WellaRaInjector {
    private val c get() = this as AppComponent

    override fun inject(fragment: MbProfileFragment) {
        ProfileFragmentSetters.setQuery(fragment, c.application.getString(R.string.app_name))
        ProfileFragmentSetters.setPresenter(fragment, c.appPreferences)
    }

    override fun inject(fragment: MbRecommendedContentFragment) {}
    override fun injectFragment(obj: MbWellaRaFragment) {}

    /** A view model of part profile with constructor parameters, or null. */
    fun profileViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        MbConsentsViewModel::class.java -> MbConsentsViewModel(
            SetConsentStatusUseCase(c.consentRepository, c.userRepository),
            GetConsentsWithStatusUseCase(c.consentRepository, c.userRepository),
            c.getCurrentUserUseCase, c.analyticsTracker,
            DeleteAccountUseCase(c.userRepository), SearchUseCase(c.userRepository)
        )
        MbSelectCountryViewModel::class.java -> MbSelectCountryViewModel(
            c.getCurrentUserUseCase, c.analyticsTracker,
            SetUserLanguageUseCase(c.languageRepository, c.userRepository), UpdateDSPCountryUseCase(c.userRepository),
            // The app's language for the device's, English where the app has none for it.
            GetCountriesUseCase(c.languageRepository, c.userRepository,
                AvailableLanguages.values().firstOrNull { it.toString().startsWith(Locale.getDefault().language) }
                    ?: AvailableLanguages.ENGLISH)
        )
        MbNotificationsViewModel::class.java -> MbNotificationsViewModel(
            c.analyticsTracker, c.getCurrentUserUseCase, GetNotificationStatusUseCase(c.notificationSettings),
            SetPushEnabledUseCase(c.notificationSettings), GetPushEnabledUseCase(c.notificationSettings)
        )
        MbHelpViewModel::class.java -> MbHelpViewModel(
            c.analyticsTracker, c.getCurrentUserUseCase, GetContactInfoUseCase(c.userRepository),
            FetchRemoteConfigUseCase(c.configurationRepository)
        )
        MbEditProfileViewModel::class.java -> MbEditProfileViewModel(
            GetUserUseCase(c.userRepository), c.getCurrentUserUseCase, UpdateUserDataUseCase(c.userRepository), c.analyticsTracker
        )
        else -> null
    }
}
