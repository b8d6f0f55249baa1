/*
 * Decides which of three guest-mode button states to publish. updateState combines ConfigStore's
 * offers and login flags with a cached product check, and pushes the result into the LiveData that
 * getState returns.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config4.ConfigStore
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

class GuestModeViewModel : ViewModel() {

    private val state = MutableLiveData<ButtonState>()

    /**
     * The check is lazy, so it runs on the first isSubscribed call. It is true when products exist
     * and the user holds no subscriptions, and that answer is reused for the view model's
     * lifetime.
     */
    private val subscribedCheck = lazy { checkSubscription() }

    companion object {
        private fun checkSubscription() =
            SubscriptionsUtils.hasProducts() && !SubscriptionsUtils.hasUserSubscriptions()
    }

    fun isSubscribed() = subscribedCheck.value

    fun getState() = state

    fun updateState() {
        state.value = when {
            // Order matters, because this case adds login to the next one's conditions and must be
            // tested first.
            ConfigStore.isOffersEnabledGetter && ConfigStore.isLoggedIn && isSubscribed() -> ButtonState.RegisteredSubscribedState
            ConfigStore.isOffersEnabledGetter && isSubscribed() -> ButtonState.SubscribedState
            else -> ButtonState.UnsubscribedState
        }
    }

    sealed class ButtonState {
        object SubscribedState : ButtonState()
        object UnsubscribedState : ButtonState()
        object RegisteredSubscribedState : ButtonState()
    }

}
