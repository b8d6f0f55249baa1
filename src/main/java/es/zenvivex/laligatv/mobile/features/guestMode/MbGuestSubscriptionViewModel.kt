/*
 * Maps login state, an offers flag and product availability to one of three access states. These
 * states are published through LiveData only when updateState runs, and until then the LiveData
 * holds no value.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import app.config4.ConfigStore

class MbGuestSubscriptionViewModel : ViewModel() {

    private val uiState = MutableLiveData<SubscriptionState>()

    sealed class SubscriptionState {
        object PartialAccess : SubscriptionState()
        object NoAccess : SubscriptionState()
        object FullAccess : SubscriptionState()
    }

    /**
     * Computed once on first use and cached, so this instance never sees later changes to products
     * or subscriptions.
     */
    private val hasSubscriptionsLazy: Lazy<Boolean> = lazy {
        SubscriptionsUtils.hasProducts() && !SubscriptionsUtils.hasUserSubscriptions()
    }

    fun getUiState(): MutableLiveData<SubscriptionState> {
        return uiState
    }

    fun updateState() {
        uiState.value = when {
            // Checked first, so a logged-in user with subscriptions but offers disabled falls
            // through to PartialAccess.
            ConfigStore.isLoggedIn && ConfigStore.isOffersEnabledGetter && hasSubscriptions() -> SubscriptionState.FullAccess
            ConfigStore.isLoggedIn && hasSubscriptions() -> SubscriptionState.PartialAccess
            else -> SubscriptionState.NoAccess
        }
    }

    fun hasSubscriptions(): Boolean {
        return hasSubscriptionsLazy.value
    }
}
