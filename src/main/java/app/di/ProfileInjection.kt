package app.di

import androidx.lifecycle.ViewModel

/**
 * The injectors of part profile, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface ProfileInjection {
    /** A view model of part profile with constructor parameters, or null. */
    fun profileViewModel(modelClass: Class<*>): ViewModel? = null
}
