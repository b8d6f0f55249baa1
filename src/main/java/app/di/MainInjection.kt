package app.di

import androidx.lifecycle.ViewModel

/**
 * The injectors of part main, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface MainInjection {
    /** A view model of part main with constructor parameters, or null. */
    fun mainViewModel(modelClass: Class<*>): ViewModel? = null
}
