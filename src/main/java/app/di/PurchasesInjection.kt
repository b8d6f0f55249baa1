package app.di

import androidx.lifecycle.ViewModel

/**
 * The injectors of part purchases, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface PurchasesInjection {
    /** A view model of part purchases with constructor parameters, or null. */
    fun purchasesViewModel(modelClass: Class<*>): ViewModel? = null
}
