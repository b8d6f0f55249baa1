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

/**
 * The injectors of part onboarding, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface OnboardingInjection : OnboardingFragmentInjector, BradeVikInjector {

    // The onboarding screens declare no injected members: their view models come from onboardingViewModel
    // through their bases' view-model factory.
    override fun injectStartOrSignIn(fragment: MbStartOrSignInFragment) {}
    override fun injectFragment(obj: MbBradeVikFragment) {}

    /** A view model of part onboarding with constructor parameters, or null. */
    fun onboardingViewModel(modelClass: Class<*>): ViewModel? {
        val c = this as AppComponent
        val users by lazy { c.userRepository }
        return when (modelClass) {
            MbGuestSubscriptionsParentViewModel::class.java -> MbGuestSubscriptionsParentViewModel(
                SetBradeVikAcceptedUseCase(c.guestSessionRepository, users),
                SetConsentStatusUseCase(c.consentRepository, users)
            )
            MbBradeVikViewModel::class.java ->
                MbBradeVikViewModel(GetPrivacyPolicyUseCase(c.guestSessionRepository, users), c.analyticsTracker, c.getCurrentUserUseCase)
            // The consents sheet that the start screen opens.
            MbConsentsSheetDialogViewModel::class.java -> MbConsentsSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
            MbSubscriptionAdvertisementViewModel::class.java ->
                MbSubscriptionAdvertisementViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
            else -> null
        }
    }
}
