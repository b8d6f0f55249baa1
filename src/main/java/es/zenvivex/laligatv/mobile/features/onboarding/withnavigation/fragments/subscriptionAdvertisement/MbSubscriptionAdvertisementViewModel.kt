/*
 * Holds the screen state and subscription settings for the onboarding subscription advertisement,
 * exposed to the UI only as read-only LiveData. postAdvertisementState picks the guest or member
 * state from a flag. loadConfiguration first records a screen view for the stored user, then posts
 * the subscription configuration read from AppConfigProvider.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.subscriptionAdvertisement

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import analytics.ScreenHierarchyMapper

import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames

import config.AppConfigProvider

import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration

import app.mapper2.createAppInfo
import app.mapper2.toUserModel

import app.usecase.GetCurrentUserUseCase

class MbSubscriptionAdvertisementViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {

    /**
     * Only this class writes here; observers read the same object through viewState.
     */
    private val _viewState: MutableLiveData<SubscriptionAdvertisementState> = MutableLiveData()
    val viewState: LiveData<SubscriptionAdvertisementState>
        get() = _viewState

    private val _subscriptionConfig: MutableLiveData<SubscriptionConfiguration> = MutableLiveData()
    val subscriptionConfig: LiveData<SubscriptionConfiguration>
        get() = _subscriptionConfig

    /**
     * true posts GuestState and false posts MemberState; postValue allows calls off the main
     * thread, and two posts before delivery leave observers with only the last.
     */
    fun postAdvertisementState(isGuestFlow: Boolean) {
        if (isGuestFlow) {
            _viewState.postValue(SubscriptionAdvertisementState.GuestState)
        } else {
            _viewState.postValue(SubscriptionAdvertisementState.MemberState)
        }
    }

    @VisibleForTesting
    fun sendTelemetry() {
        launchSafe({
            val user = getStoredUserUseCase.execute(Unit)
            // With no stored user nothing is tracked; otherwise the hierarchy is always built from
            // SUSCRIPCION_SUSCRIBETE.
            user?.let { telemetry.trackScreen(ScreenHierarchyMapper(CommonScreenNames.SUSCRIPCION_SUSCRIBETE).buildHierarchy(), it.toUserModel(), createAppInfo()) }
        }, {})
    }

    fun loadConfiguration() {
        sendTelemetry()
        // Posted whether or not telemetry found a user.
        _subscriptionConfig.postValue(AppConfigProvider.getSubscriptionConfiguration())
    }
}
