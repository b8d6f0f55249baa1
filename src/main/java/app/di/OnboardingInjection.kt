/*
 * Builds the view models of the onboarding screens (start or sign-in, guest sign-in and
 * subscriptions, the privacy step, sport and team choice, subscription) from the app component,
 * while the fragment injectors set nothing. onboardingViewModel casts this interface to
 * AppComponent once per call, then matches the requested class exactly and returns null for any
 * other class. The user repository is fetched lazily, so a branch that never uses it never reads
 * it. Both sign-in branches also read the DSP policy names and the client id from the component's
 * settings, and get a new local-settings use case from updateLocalSettings.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.onboarding.hilt.OnboardingFragmentInjector
import bradevik.BradeVikInjector
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikViewModel
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentViewModel
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement.MbSubscriptionAdvertisementViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialogViewModel
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetPrivacyPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetBradeVikAcceptedUseCase
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInViewModel
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSignInViewModel
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfoDspRemoteDataSource
import es.zenvivex.laligatvott.domain.usecase.codeflow.GetAuthInfoFromDSPUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetStatusPoliciesUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetGuestBradeVikAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import app.onboarding.nav.SelectSportsInjector
import app.onboarding.nav.SubscriptionInjector
import app.onboarding.nav.TeamSelectorInjector
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSubscriptionViewModel
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorFragment
import domain.usecase.AllSportsUseCase
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsViewModel
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorViewModel
import es.zenvivex.laligatvott.data.repository.SportsRepository
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionsUseCase
import es.zenvivex.laligatvott.domain.usecase.sports.GetRemoteSportsWithFavoritesUseCase
import es.zenvivex.laligatvott.domain.usecase.sports.StoreFavoriteSportsUseCase
import es.zenvivex.laligatvott.domain.usecase.teams.StoreFavoriteTeamsUseCase
import favorites.GetFavoriteTeamsUseCase

/**
 * The injectors of part onboarding, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface OnboardingInjection : OnboardingFragmentInjector, BradeVikInjector, SelectSportsInjector, TeamSelectorInjector,
    SubscriptionInjector {

    // The onboarding screens declare no injected members: their view models come from onboardingViewModel
    // through their bases' view-model factory.
    override fun injectStartOrSignIn(fragment: MbStartOrSignInFragment) {}
    override fun injectFragment(fragment: MbBradeVikFragment) {}
    override fun injectSelectSportsFragment(fragment: MbSelectSportsFragment) {}
    override fun injectTeamSelectorFragment(fragment: MbTeamSelectorFragment) {}
    override fun injectSubscriptionFragment(fragment: MbSubscriptionFragment) {}

    /** A view model of part onboarding with constructor parameters, or null. */
    fun onboardingViewModel(modelClass: Class<*>): ViewModel? {
        // The cast runs on each call and throws ClassCastException if this object is not an
        // AppComponent.
        val c = this as AppComponent
        // The lazy delegate reads c.userRepository at most once per call, and only on first use.
        // The consents-sheet, subscription-advertisement and subscription branches never touch
        // `users`, so for those branches userRepository is never read.
        val users by lazy { c.userRepository }
        // `when` on a Class compares by equality, so only these exact classes match. A subclass of
        // a listed view model falls through to null.
        return when (modelClass) {
            // Both use cases are built on the same `users` value from this call.
            MbGuestSubscriptionsParentViewModel::class.java -> MbGuestSubscriptionsParentViewModel(
                SetBradeVikAcceptedUseCase(c.guestSessionRepository, users),
                SetConsentStatusUseCase(c.consentRepository, users)
            )
            // The privacy-policy use case pairs guestSessionRepository with `users`.
            MbBradeVikViewModel::class.java ->
                MbBradeVikViewModel(GetPrivacyPolicyUseCase(c.guestSessionRepository, users), c.analyticsTracker, c.getCurrentUserUseCase)
            // The consents sheet that the start screen opens.
            MbConsentsSheetDialogViewModel::class.java -> MbConsentsSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
            // This view model takes only the shared tracker and current-user use case.
            MbSubscriptionAdvertisementViewModel::class.java ->
                MbSubscriptionAdvertisementViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
            // The browser sign-in of the start screen and of a guest: the policy of each flow, the client, the request builder.
            MbStartOrSignInViewModel::class.java -> MbStartOrSignInViewModel(
                SetConsentStatusUseCase(c.consentRepository, users),
                GetConsentsWithLegalUseCase(c.consentRepository, users),
                GetPurchaseUseCase(c.purchaseRepository),
                c.getCurrentUserUseCase,
                GetUserUseCase(users),
                UpdateDSPCountryUseCase(users),
                SetGuestBradeVikAcceptedUseCase(c.guestSessionRepository, users),
                GetStatusPoliciesUseCase(c.guestSessionRepository, users),
                SetUserLanguageUseCase(c.languageRepository, users),
                GetLegalPolicyUseCase(c.guestSessionRepository, users),
                updateLocalSettings(c),
                GetAuthInfoFromDSPUseCase(c.authRepository),
                c.sendUserActionUseCase,
                c.analyticsTracker,
                c.setting("dsp.policy.signup"),
                c.setting("dsp.policy"),
                AuthInfoDspRemoteDataSource(c.dspOauthApi),
                c.setting("client.id")
            )
            // Guest sign-in gets the same kinds of inputs as the start screen except the
            // consent-status setter, the guest BradeVik acceptance and the policy-status use case,
            // and in a different order. Its last five arguments match the start screen's.
            // "dsp.policy.signup" and "dsp.policy" are two settings passed side by side, so
            // swapping them would still compile.
            MbGuestSignInViewModel::class.java -> MbGuestSignInViewModel(
                GetAuthInfoFromDSPUseCase(c.authRepository),
                GetUserUseCase(users),
                GetLegalPolicyUseCase(c.guestSessionRepository, users),
                updateLocalSettings(c),
                GetConsentsWithLegalUseCase(c.consentRepository, users),
                c.getCurrentUserUseCase,
                SetUserLanguageUseCase(c.languageRepository, users),
                GetPurchaseUseCase(c.purchaseRepository),
                UpdateDSPCountryUseCase(users),
                c.sendUserActionUseCase,
                c.analyticsTracker,
                c.setting("dsp.policy.signup"),
                c.setting("dsp.policy"),
                AuthInfoDspRemoteDataSource(c.dspOauthApi),
                c.setting("client.id")
            )
            // The favourite sports and teams screens (onboarding, and the profile's recommended content).
            MbSelectSportsViewModel::class.java -> (c.sportsRepository as SportsRepository).let { sports ->
                MbSelectSportsViewModel(
                    c.analyticsTracker, c.getCurrentUserUseCase, StoreFavoriteSportsUseCase(sports, users),
                    GetRemoteSportsWithFavoritesUseCase(sports), c.sendUserActionUseCase, AllSportsUseCase(sports),
                    c.setting("client.id")
                )
            }
            // The sports branch above casts c.sportsRepository to SportsRepository and throws
            // ClassCastException if it is another type. GetCompetitionsUseCase here takes it
            // uncast, together with seasonSportsRepository. Favourite teams are stored and read
            // through clubRepository.
            MbTeamSelectorViewModel::class.java -> MbTeamSelectorViewModel(
                c.analyticsTracker, c.getCurrentUserUseCase, StoreFavoriteTeamsUseCase(c.clubRepository, users),
                GetCompetitionsUseCase(c.sportsRepository, c.seasonSportsRepository), GetFavoriteTeamsUseCase(c.clubRepository)
            )
            // Purchase goes through the component's shared launchPurchaseUseCase, not one built
            // here.
            MbSubscriptionViewModel::class.java -> MbSubscriptionViewModel(c.getCurrentUserUseCase, c.launchPurchaseUseCase)
            else -> null
        }
    }

    /**
     * Builds a new use case on each call. It reads c.userRepository directly rather than the lazy
     * `users` of onboardingViewModel, so each sign-in branch that calls it reads the user
     * repository a second time.
     */
    private fun updateLocalSettings(c: AppComponent) = UpdateLocalSettingsFromDSPUseCase(
        c.userRepository, c.languageRepository, c.sportsRepository, c.videoRepository, c.clubRepository
    )
}
