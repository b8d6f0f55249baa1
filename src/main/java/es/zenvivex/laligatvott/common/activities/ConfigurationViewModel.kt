/*
 * Drives the splash screen's startup: when the network is up it creates a guest, then uses that
 * guest's token to fetch the configuration. A successful fetch moves configurationState to
 * SplashReady, starts AppCenter analytics and then fetches the subscription configuration. Any
 * earlier failure or missing token ends in SplashNetworkError.
 */
package es.zenvivex.laligatvott.common.activities

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import app.configuration.usecase.CheckFeatureFlagUseCase
import core.MainApplication
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchSubscriptionConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util3.NetworkUtils

class ConfigurationViewModel(
    private val networkUtils: NetworkUtils,
    private val createGuestUseCase: CreateGuestUseCase,
    private val fetchConfigurationUseCase: CheckFeatureFlagUseCase,
    private val fetchSubscriptionConfigurationUseCase: FetchSubscriptionConfigurationUseCase,
    private val appCenterKey: String
) : BaseViewModel() {

    /**
     * Only ever set to true, never false, so observers learn that the subscription fetch ended but
     * not whether it succeeded.
     */
    private val _subscriptionFetched = MutableLiveData<Boolean>()
    private val _configurationState = MutableLiveData<SplashEvent>()

    val configurationState: LiveData<SplashEvent>
        get() = _configurationState

    val subscriptionFetched: LiveData<Boolean>
        get() = _subscriptionFetched

    /**
     * Creates a guest and fetches the configuration with its token when the network is available
     */
    fun activityCreated() {
        if (networkUtils.isConnected()) {
            executeUseCase({
                // The guest call runs on the IO dispatcher, so state changes inside this block
                // must use postValue, because LiveData's value setter requires the main thread.
                withContext(Dispatchers.IO) {
                    val guest: GuestBO? = createGuestUseCase.execute(Unit)
                    // A missing guest and a null or empty token are both reported as a network
                    // error, since no configuration can be fetched without a token.
                    if (guest == null || guest.token.isNullOrEmpty()) {
                        _configurationState.postValue(SplashEvent.SplashNetworkError)
                    } else {
                        getConfiguration(guest.token)
                    }
                }
            }, {
                _configurationState.value = SplashEvent.SplashNetworkError
            })
        } else {
            // When offline, no use case is launched and the error is reported at once.
            _configurationState.value = SplashEvent.SplashNetworkError
        }
    }

    @VisibleForTesting
    fun fetchSubscriptionConfiguration() {
        executeUseCase({
            fetchSubscriptionConfigurationUseCase.execute(Unit)
        }, {
            // Errors are ignored
        }, {
            _subscriptionFetched.value = true
        })
    }

    @VisibleForTesting
    fun getConfiguration(token: String) {
        executeUseCase({
            fetchConfigurationUseCase.execute(token)
            // Runs only if the configuration fetch returns without throwing; a thrown error
            // reaches the error callback instead.
            onConfigurationReady()
        }, {
            _configurationState.value = SplashEvent.SplashNetworkError
        })
    }

    @VisibleForTesting
    fun startAppCenter() {
        AppCenter.start(
            MainApplication.instance, appCenterKey,
            Analytics::class.java
        )
    }

    @VisibleForTesting
    fun onConfigurationReady() {
        // Ready is published before analytics start and before the subscription fetch, so the
        // splash screen does not wait on either.
        _configurationState.value = SplashEvent.SplashReady
        startAppCenter()
        fetchSubscriptionConfiguration()
    }
}
