/*
 * Sets the fields of the profile part's fragments and builds its view models from the app
 * component. Only the profile fragment gets any values, written through ProfileFragmentSetters;
 * the recommended-content and WellaRa injectors set nothing. profileViewModel matches the
 * requested class exactly, builds new use cases around the component's repositories, and returns
 * null for any other class. The country screen's language is chosen from the device locale at the
 * moment that view model is built.
 */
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
import app.adverts.PrefsStore
import app.usecase.GetUserProfileUseCase
import channel.ui.ProfileMenuProvider
import domain.usecase.AllSportsUseCase
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileViewModel
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentViewModel
import es.zenvivex.laligatv.mobile.features.otherdevices.MbOtherDevicesViewModel
import es.zenvivex.laligatv.mobile.features.profile.wellaRa.MbWellaRaViewModel
import es.zenvivex.laligatv.mobile.features.profile.myChannel.MbMyChannelViewModel as ProfileMyChannelViewModel
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionByIdUseCase
import es.zenvivex.laligatvott.domain.usecase.mychannel.GetMyChannelUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetMainProductNameUseCase
import es.zenvivex.laligatvott.domain.usecase.teams.SyncFavoriteTeamsUseCase
import favorites.GetFavoriteTeamsUseCase
import profile.LoadProfilesUseCase
import profile.LoadSecondaryProfilesUseCase
import team.GetTeamByIdUseCase
import ui.otherdevices.OtherDeviceRepository
import usecase.otherdevices.OtherDevicesUseCase

/**
 * The injectors of part profile, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface ProfileInjection : ProfileFragmentInjector, RecommendedContentFragmentInjector, WellaRaInjector {
    /**
     * A getter, so the cast repeats on every access. It throws ClassCastException if the
     * implementing object is not an AppComponent.
     */
    private val c get() = this as AppComponent

    /**
     * The query is the app name string, read from the application's resources at injection time.
     * The presenter field receives c.appPreferences.
     */
    override fun inject(fragment: MbProfileFragment) {
        ProfileFragmentSetters.setQuery(fragment, c.application.getString(R.string.app_name))
        ProfileFragmentSetters.setPresenter(fragment, c.appPreferences)
    }

    /**
     * These two fragments receive no fields from the component.
     */
    override fun inject(fragment: MbRecommendedContentFragment) {}
    override fun injectFragment(fragment: MbWellaRaFragment) {}

    /** A view model of part profile with constructor parameters, or null. */
    fun profileViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        // The SearchUseCase here is app.usecase.SearchUseCase, built on userRepository. It is not
        // the search use case of the main part. Account deletion also goes through userRepository.
        MbConsentsViewModel::class.java -> MbConsentsViewModel(
            SetConsentStatusUseCase(c.consentRepository, c.userRepository),
            GetConsentsWithStatusUseCase(c.consentRepository, c.userRepository),
            c.getCurrentUserUseCase, c.analyticsTracker,
            DeleteAccountUseCase(c.userRepository), SearchUseCase(c.userRepository)
        )
        // values() lists the constants in declaration order, and the first one whose toString()
        // starts with the device's language code is chosen. For example, with a device language
        // code of "es", the first constant whose text begins with "es" is used. startsWith is
        // case-sensitive, and the locale is read only when this view model is built, so a later
        // locale change does not reach it.
        MbSelectCountryViewModel::class.java -> MbSelectCountryViewModel(
            c.getCurrentUserUseCase, c.analyticsTracker,
            SetUserLanguageUseCase(c.languageRepository, c.userRepository), UpdateDSPCountryUseCase(c.userRepository),
            // The app's language for the device's, English where the app has none for it.
            GetCountriesUseCase(c.languageRepository, c.userRepository,
                AvailableLanguages.values().firstOrNull { it.toString().startsWith(Locale.getDefault().language) }
                    ?: AvailableLanguages.ENGLISH)
        )
        // The status, setter and getter use cases all wrap the same component
        // notificationSettings, so a change made through the setter is seen by the two readers.
        MbNotificationsViewModel::class.java -> MbNotificationsViewModel(
            c.analyticsTracker, c.getCurrentUserUseCase, GetNotificationStatusUseCase(c.notificationSettings),
            SetPushEnabledUseCase(c.notificationSettings), GetPushEnabledUseCase(c.notificationSettings)
        )
        // Contact info comes from userRepository. Remote config is fetched through
        // configurationRepository.
        MbHelpViewModel::class.java -> MbHelpViewModel(
            c.analyticsTracker, c.getCurrentUserUseCase, GetContactInfoUseCase(c.userRepository),
            FetchRemoteConfigUseCase(c.configurationRepository)
        )
        // Reading and updating the user both go through userRepository.
        MbEditProfileViewModel::class.java -> MbEditProfileViewModel(
            GetUserUseCase(c.userRepository), c.getCurrentUserUseCase, UpdateUserDataUseCase(c.userRepository), c.analyticsTracker
        )
        // Each of the two profile-list use cases receives its own new ProfileMenuProvider, so they
        // do not share one provider.
        MbProfileViewModel::class.java -> MbProfileViewModel(
            LoadProfilesUseCase(ProfileMenuProvider()), LoadSecondaryProfilesUseCase(ProfileMenuProvider()),
            c.getCurrentUserUseCase, GetUserProfileUseCase(c.userRepository), c.analyticsTracker
        )
        // Sync uses the club, sports and season repositories. Favourite teams and all sports are
        // read from clubRepository and sportsRepository.
        MbRecommendedContentViewModel::class.java -> MbRecommendedContentViewModel(
            PrefsStore, c.analyticsTracker, c.getCurrentUserUseCase,
            SyncFavoriteTeamsUseCase(c.clubRepository, c.sportsRepository, c.seasonSportsRepository),
            GetFavoriteTeamsUseCase(c.clubRepository), AllSportsUseCase(c.sportsRepository)
        )
        // This alias names the profile part's channel view model, which shares its simple name
        // with the main part's MbMyChannelViewModel. The alias keeps the two apart in this file.
        ProfileMyChannelViewModel::class.java -> ProfileMyChannelViewModel(
            c.analyticsTracker, GetMyChannelUseCase(c.categoryRepository, c.userRepository, c.purchaseRepository), c.getCurrentUserUseCase
        )
        // Purchase and subscription price come from the component's shared use cases. Competition,
        // team and product name are built here on their repositories.
        MbWellaRaViewModel::class.java -> MbWellaRaViewModel(
            c.analyticsTracker, c.getCurrentUserUseCase, GetCompetitionByIdUseCase(c.seasonSportsRepository),
            GetTeamByIdUseCase(c.clubRepository), c.launchPurchaseUseCase, c.getSubscriptionPriceUseCase,
            GetMainProductNameUseCase(c.purchaseRepository)
        )
        // A new OtherDeviceRepository is built for each view model from the "web.url" setting.
        MbOtherDevicesViewModel::class.java -> MbOtherDevicesViewModel(
            c.getCurrentUserUseCase, OtherDevicesUseCase(OtherDeviceRepository(c.setting("web.url"))), c.analyticsTracker
        )
        else -> null
    }
}
