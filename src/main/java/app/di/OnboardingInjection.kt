package app.di

import androidx.lifecycle.ViewModel
import app.onboarding.hilt.OnboardingFragmentInjector
import bradevik.BradeVikInjector
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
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
    fun onboardingViewModel(modelClass: Class<*>): ViewModel? = null
}
