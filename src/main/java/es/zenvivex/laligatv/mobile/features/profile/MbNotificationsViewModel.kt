/*
 * Drives a notification settings screen: it loads the stored notification status, saves the user's
 * push choice, and reports screen opens and toggle changes to analytics. Every result reaches the
 * view through one LiveData of OneShot-wrapped DeleteAccountState values, and each use case runs
 * through executeUseCase from the base class. refreshNotifications emits Failed, then loads the
 * status: Busy carries the status, or Busy(false) on failure, and Idle is set in onFinished.
 */
package es.zenvivex.laligatv.mobile.features.profile

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.consumable.OneShot
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.notification.usecase.GetNotificationStatusUseCase
import app.notification.usecase.GetPushEnabledUseCase
import app.notification.usecase.SetPushEnabledUseCase
import app.usecase.GetCurrentUserUseCase
import analytics.ScreenHierarchyMapper
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel

internal class MbNotificationsViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getStatusNotificationsUseCase: GetNotificationStatusUseCase,
    private val saveNotificationStatusUseCase: SetPushEnabledUseCase,
    private val areNotificationsEnableUseCase: GetPushEnabledUseCase,
) : BaseViewModel() {

    private val mutableState = MutableLiveData<OneShot<DeleteAccountState>>()

    val state: LiveData<OneShot<DeleteAccountState>> = mutableState

    fun trackTelemetry() {
        sendTelemetry()
    }

    fun refreshNotifications() {
        // postValue delivers this value on the main thread later, unlike the direct value
        // assignments in the other methods.
        mutableState.postValue(OneShot(DeleteAccountState.Failed))
        fetchStatusNotifications()
    }

    /**
     * Writes the push flag and emits no state; failures are ignored.
     */
    fun saveStatus(newState: Boolean) {
        executeUseCase(
            execution = { saveNotificationStatusUseCase.execute(newState) },
            onFailure = { },
        )
    }

    fun storeNotification(newState: Boolean) {
        executeUseCase(
            execution = {
                val notificationsDisabled = !areNotificationsEnableUseCase.execute(Unit)
                if (newState && notificationsDisabled) {
                    // Example: turning the toggle on (newState true) while push is reported as
                    // disabled gives Succeeded and sends no telemetry.
                    mutableState.value = OneShot(DeleteAccountState.Succeeded)
                } else {
                    // Reached when newState is false, or when it is true and push is already
                    // enabled; both the analytics event and Finished follow.
                    sendNotificationsTelemetry(newState)
                    mutableState.value = OneShot(DeleteAccountState.Finished)
                }
            },
            onFailure = { },
        )
    }

    @VisibleForTesting
    internal fun fetchStatusNotifications() {
        // onFinished sets Idle after Busy has been emitted on either success or failure.
        executeUseCase(
            execution = {
                val status = getStatusNotificationsUseCase.execute(Unit)
                mutableState.value = OneShot(DeleteAccountState.Busy(status))
            },
            onFailure = { mutableState.value = OneShot(DeleteAccountState.Busy(false)) },
            onFinished = { mutableState.value = OneShot(DeleteAccountState.Idle) },
        )
    }

    @VisibleForTesting
    internal fun sendNotificationsTelemetry(newState: Boolean) {
        // Tracks only when a stored user exists; a null user sends nothing and raises no error.
        executeUseCase(
            execution = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    // Maps true to ACTIVAR and false to DESACTIVAR as the interaction value.
                    val newValue = if (newState) CommonInteractionValues.ACTIVAR.toString() else CommonInteractionValues.DESACTIVAR.toString()
                    telemetry.trackInteraction(
                        CommonInteractionValues.ACTIVAR_NOTIFICACIONES.toString(),
                        user.toUserModel(),
                        createAppInfo(),
                        newValue,
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PERFIL_NOTIFICACIONES).buildHierarchy(),
                    )
                }
            },
            onFailure = { },
        )
    }

    @VisibleForTesting
    internal fun sendTelemetry() {
        executeUseCase(
            execution = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    // Logs a first-open event tagged with the notifications profile screen
                    // hierarchy.
                    telemetry.trackFirstOpen(
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PERFIL_NOTIFICACIONES).buildHierarchy(),
                        userAnalytic = user.toUserModel(),
                        appAnalytics = createAppInfo(),
                    )
                }
            },
            onFailure = { },
        )
    }
}
