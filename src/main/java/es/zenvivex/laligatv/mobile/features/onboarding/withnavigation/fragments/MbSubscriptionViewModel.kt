/*
 * Decides where the subscription step leads and publishes the answer through the state LiveData.
 * viewCreated runs the decision through executeUseCase. It loads the stored user first, then reads
 * the subscription flags and a config value. In only one case does it start the purchase flow on
 * the given activity before it emits Purchased.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.app.Activity

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData

import app.billing.usecase.LaunchPurchaseUseCase
import app.config4.ConfigStore
import app.usecase.GetCurrentUserUseCase

import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

import userutils.UserBOBuilder

class MbSubscriptionViewModel(
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val bindBillingActivityUseCase: LaunchPurchaseUseCase
) : BaseViewModel() {

    val state = MutableLiveData<ViewState>()
    /**
     * Each flag is computed on its first read and then kept for the view model's lifetime, so
     * later changes are not seen.
     */
    val isSubscribed: Boolean by lazy { SubscriptionsUtils.hasActiveSubscription() }
    val hasPurchase: Boolean by lazy { SubscriptionsUtils.hasActiveSubscriptions() }
    val isBillingAvailable: Boolean by lazy { SubscriptionsUtils.hasInactiveSubscriptions() }

    sealed class ViewState {
        object Required : ViewState()
        object Proceed : ViewState()
        object Purchased : ViewState()
    }

    /**
     * A missing stored user counts as a guest. Otherwise the user is a guest when
     * UserBOBuilder.isIncomplete returns true.
     */
    @VisibleForTesting
    suspend fun isGuest(): Boolean =
        getStoredUserUseCase.execute(Unit)?.let {
            UserBOBuilder.isIncomplete(it)
        } ?: true

    fun viewCreated(activity: Activity) {
        executeUseCase(
            {
                // For example, a complete user with no purchase and no billing flag, with
                // adRefreshMax true and isSubscribed true, reaches the final branch. Any other
                // mix, or a guest, yields Proceed.
                state.value = if (isGuest()) ViewState.Proceed else {
                    if (hasPurchase || isBillingAvailable)
                        ViewState.Proceed
                    else if (!ConfigStore.adRefreshMax() || !isSubscribed)
                        ViewState.Proceed
                    else {
                        bindBillingActivityUseCase.execute(activity)
                        ViewState.Purchased
                    }
                }
            }, {

            })
    }
}
