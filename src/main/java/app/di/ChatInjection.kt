package app.di

import androidx.lifecycle.ViewModel

/**
 * The injectors of part chat, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface ChatInjection {
    /** A view model of part chat with constructor parameters, or null. */
    fun chatViewModel(modelClass: Class<*>): ViewModel? = null
}
