package app.di

import androidx.lifecycle.ViewModel

/**
 * The injectors of part start, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface StartInjection {
    /** A view model of part start with constructor parameters, or null. */
    fun startViewModel(modelClass: Class<*>): ViewModel? = null
}
