package app.di

import androidx.lifecycle.ViewModel

/**
 * The injectors of part player, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface PlayerInjection {
    /** A view model of part player with constructor parameters, or null. */
    fun playerViewModel(modelClass: Class<*>): ViewModel? = null
}
