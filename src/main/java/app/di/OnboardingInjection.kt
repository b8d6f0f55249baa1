package app.di

import androidx.lifecycle.ViewModel

/**
 * The injectors of part onboarding, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface OnboardingInjection {
    /** A view model of part onboarding with constructor parameters, or null. */
    fun onboardingViewModel(modelClass: Class<*>): ViewModel? = null
}
