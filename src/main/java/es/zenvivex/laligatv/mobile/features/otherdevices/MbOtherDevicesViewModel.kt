/*
 * Drives the other-devices screen. onStart records a screen view for the stored user, then loads
 * the device list into the state LiveData. openUrl posts URL requests to a separate navigation
 * stream. Both loads run through BaseViewModel helpers that take a failure callback.
 */
package es.zenvivex.laligatv.mobile.features.otherdevices

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.OtherDevices
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import usecase.otherdevices.OtherDevicesUseCase

class MbOtherDevicesViewModel(
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getItemsOtherDevicesUseCase: OtherDevicesUseCase,
    private val telemetry: AnalyticsTracker,
) : BaseViewModel() {

    /**
     * Holds the latest device list; getState hands out this mutable instance.
     */
    private val state = MutableLiveData<OtherDevicesState>()
    private val navigationEvents = MutableLiveData<OtherDevicesEvent>()

    fun onStart() {
        sendTelemetry()
        fetchOtherDevices()
    }

    fun fetchOtherDevices() {
        // Declared outside the block so the error handler can read it; if execute fails, it stays
        // empty.
        var devices = emptyList<OtherDevices>()
        launchSafely(
            block = {
                devices = getItemsOtherDevicesUseCase.execute(Unit)
                getState().value = OtherDevicesState.Loaded(devices)
            },
            // On failure, publish whatever was loaded so far (empty by default).
            onError = {
                getState().value = OtherDevicesState.Loaded(devices)
            },
        )
    }

    /**
     * Upcast so that observers can only read events.
     */
    fun getNavigationEvents() = navigationEvents as LiveData<OtherDevicesEvent>

    fun getState() = state

    fun openUrl(url: String) {
        // postValue can be called from any thread, and observers receive the value later on the
        // main thread.
        navigationEvents.postValue(OtherDevicesEvent.OpenUrl(url))
    }

    @VisibleForTesting
    fun sendTelemetry() {
        launchSafe(
            {
                // No event is sent when there is no stored user, and the empty handler below drops
                // failures.
                getStoredUserUseCase.execute(Unit)?.run {
                    val hierarchy = ScreenHierarchyMapper(
                        CommonScreenNames.PERFIL_OTROS_DISPOSITIVOS,
                    ).buildHierarchy()
                    telemetry.trackScreen(
                        hierarchy,
                        toUserModel(),
                        createAppInfo(),
                    )
                }
            },
            { },
        )
    }
}
