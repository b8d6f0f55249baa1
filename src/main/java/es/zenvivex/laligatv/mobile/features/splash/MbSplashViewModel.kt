/*
 * Drives the mobile splash screen: it reads the stored user, binds the billing flow to the
 * activity, and picks the next screen, posting that choice as a SplashNavigationEvent to a
 * LiveData the activity observes. attach starts the user observation and then the billing binding,
 * and product consumption follows only after binding completes. onNextActivity routes to
 * onboarding, to main, or through a purchase lookup to main, and every route also sends user
 * session analytics. The consent methods push Google consent mode states to the telemetry tracker
 * and flush it on dismissal or when storage consent is denied.
 */
package es.zenvivex.laligatv.mobile.features.splash

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.onetrust.otpublishers.headless.gcm.consent.OTGCMConsentStatus
import com.onetrust.otpublishers.headless.gcm.consent.OTGoogleConsentType
import es.zenvivex.laligatvott.billing.usecase.ConsumeProductsUseCase
import es.zenvivex.laligatvott.common.activities.SplashActivityViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.FetchProductsUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.AssociateUserToAppUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase
import app.adverts.PrefsStore
import app.billing.usecase.LaunchPurchaseUseCase
import app.config4.ConfigStore
import app.ui2.ConsentModeMapper
import app.usecase.GetCurrentUserUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import userutils.UserBOBuilder

class MbSplashViewModel(
    private val getPurchaseUseCase: GetPurchaseUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val consumeProductsUseCase: ConsumeProductsUseCase,
    private val bindBillingActivityUseCase: LaunchPurchaseUseCase,
    updateLocalSettingsFromDSPUseCase: UpdateLocalSettingsFromDSPUseCase,
    associateUserToAppUseCase: AssociateUserToAppUseCase,
    refreshTokenUseCase: RefreshTokenUseCase,
    getProgramTypesUseCase: GetProgramTypesUseCase,
    fetchProductsUseCase: FetchProductsUseCase,
    sendUserActionUseCase: SendUserActionUseCase,
    private val telemetry: AnalyticsTracker,
    private val getConsentsWithStatusUseCase: GetConsentsWithStatusUseCase,
    clientId: String
): SplashActivityViewModel(getStoredUserUseCase, updateLocalSettingsFromDSPUseCase, associateUserToAppUseCase, refreshTokenUseCase, getProgramTypesUseCase, fetchProductsUseCase, sendUserActionUseCase, telemetry, getConsentsWithStatusUseCase, clientId) {
    /**
     * Events are set with postValue so they can be emitted from background work; if several are
     * posted before the main thread dispatches, observers see only the latest.
     */
    private val state: MutableLiveData<SplashNavigationEvent> = MutableLiveData()
    fun getLiveState(): LiveData<SplashNavigationEvent> = state

    fun logSplashView() {
        // Sets the tracker's consent mode to the mapper's granted set while the splash is shown.
        telemetry.setGoogleConsents(ConsentModeMapper.grantedConsents())
    }

    fun attach(activity: Activity) {
        // User observation is started before the activity is bound for billing.
        observeUser()
        bindActivity(activity)
    }

    @VisibleForTesting
    fun getPurchased() {
        // The purchase lookup's result and errors are ignored; navigation to main is posted from
        // onComplete.
        executeUseCase(
            block = { getPurchaseUseCase.execute(Unit) },
            onError = {},
            onComplete = {
                state.postValue(SplashNavigationEvent.GoToMain)
            }
        )
    }

    @VisibleForTesting
    fun observeUser() {
        getStoredUserCoroutine {
            handleUser(it)
        }
    }

    @VisibleForTesting
    fun handleUser(user: UserBO?) {
        // A null user posts nothing. The guest id is stored before the event is posted, for guest
        // and registered users alike.
        user?.let{ storedUser ->
            storeGuestId(storedUser.guest.id)
            if (UserBOBuilder.isGuestUser(storedUser)) state.postValue(SplashNavigationEvent.Continue)
            else state.postValue(SplashNavigationEvent.UserLoaded(storedUser))
        }
    }

    @VisibleForTesting
    fun storeGuestId(guestId: String) {
        setGuestId(guestId)
    }

    @VisibleForTesting
    fun bindActivity(activity: Activity) {
        executeUseCase(
            block = {
                withContext(Dispatchers.Main) {
                    bindBillingActivityUseCase.execute(activity)
                }
            },
            onError = { },
            onComplete = { consumeProducts() }
        )
    }

    @VisibleForTesting
    fun consumeProducts() {
        launchUseCase(
            block = {
                withContext(Dispatchers.Main) {
                    consumeProductsUseCase.execute(Unit)
                }
            },
            onError = { }
        )
    }

    public fun onNextActivity() {
        executeUseCase(
            {
                // The decision uses the stored user and the onboarding flag. For example, with
                // onboarding finished, onboarding not required and offers enabled, getPurchased
                // runs and main is posted once the lookup completes; with offers disabled, main is
                // posted at once.
                val user = getStoredUserUseCase.execute(Unit)
                val isFinished = PrefsStore.instance.getOnboardingFinished()

                if (isFinished) {
                    if (!UserBOBuilder.isOnboardingRequired(user!!)) {
                        if (ConfigStore.isOffersEnabledGetter) {
                            getPurchased()
                            sendUserSessionAnalytics()
                        } else {
                            state.postValue(SplashNavigationEvent.GoToMain)
                            sendUserSessionAnalytics()
                        }
                    } else {
                        state.postValue(SplashNavigationEvent.GoToOnboarding)
                        sendUserSessionAnalytics()
                    }
                } else {
                    // An unfinished onboarding flag sends the user to onboarding whatever the
                    // stored user holds.
                    state.postValue(SplashNavigationEvent.GoToOnboarding)
                    sendUserSessionAnalytics()
                }
            },
            {
                // Any failure in the routing block falls back to onboarding and still sends
                // session analytics.
                state.postValue(SplashNavigationEvent.GoToOnboarding)
                sendUserSessionAnalytics()
            },
            {}
        )
    }

    fun onSplashDismissed() {
        // Dismissal switches the tracker to the denied consent set and then flushes it.
        telemetry.setGoogleConsents(ConsentModeMapper.deniedConsents())
        flushTelemetry()
    }

    fun flushTelemetry() {
        telemetry.flush()
    }

    // Flushes telemetry when either ad or analytics storage consent is denied.
    fun onConsentsInfo(consents: OTGoogleConsentType) {
        // The OneTrust consents are applied to the tracker before the denial check, so the flush
        // happens after the new states are set.
        telemetry.setGoogleConsents(ConsentModeMapper.fromOneTrustConsents(consents))
        if (consents.adStorage.status == OTGCMConsentStatus.DENIED.status || consents.analyticsStorage.status == OTGCMConsentStatus.DENIED.status) {
            flushTelemetry()
        }
    }
}
