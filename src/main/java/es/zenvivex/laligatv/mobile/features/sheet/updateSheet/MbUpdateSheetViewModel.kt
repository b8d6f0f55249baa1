/*
 * Holds the update-request flag for the update dialog and sends its analytics. requestUpdate sets
 * the flag in LiveData, which the dialog observes, and then logs an interaction. trackScreenView
 * logs a screen view. Both events first look up the stored user and use the same screen hierarchy,
 * so they are attributed to one screen.
 */
package es.zenvivex.laligatv.mobile.features.sheet.updateSheet

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel

class MbUpdateSheetViewModel(
    private val telemetry: AnalyticsTracker, private val getStoredUserUseCase: GetCurrentUserUseCase,
) : BaseViewModel() {
    /**
     * Stays null until the first request; the dialog compares it with null to tell a retained
     * value from a new one.
     */
    private val _updateRequested = MutableLiveData<Boolean>()
    val updateRequested: LiveData<Boolean>
        get() = _updateRequested


    fun requestUpdate() {
        // postValue hands the value to the main thread later, so the dialog reacts asynchronously;
        // two posts before it runs deliver only the latter.
        _updateRequested.postValue(true)
        // Runs regardless of whether the store ever opens, so every tap is logged once when a user
        // is stored.
        sendTelemetryInteractionEvent()
    }

    @VisibleForTesting
    fun sendTelemetryInteractionEvent() {
        executeUseCase({
            // No interaction event is sent when no user is stored; the empty second lambda gives
            // executeUseCase no error handling of its own.
            getStoredUserUseCase.execute(Unit)?.let { user ->
                val interaction = CommonInteractionValues.ACTUALIZAR_APP

                telemetry.trackAction(
                    interaction.toString(), user.toUserModel(), createAppInfo(), null,
                    ScreenHierarchyMapper(CommonScreenNames.ACTUALIZAR_APP).buildHierarchy()
                )
            }
        }, {})
    }

    @VisibleForTesting
    fun sendTelemetryScreenEvent() {
        executeUseCase({
            // As with the interaction event, a missing stored user means no screen event is sent.
            getStoredUserUseCase.execute(Unit)?.let { user ->
                val screenName =
                    ScreenHierarchyMapper(CommonScreenNames.ACTUALIZAR_APP)
                telemetry.trackScreen(
                    analyticsHierarchy = screenName.buildHierarchy(), userAnalytics = user.toUserModel(), appAnalytics = createAppInfo()
                )
            }
        }, {})
    }

    fun trackScreenView() {
        // The dialog calls this from onViewCreated, so a recreated view sends one more screen
        // event.
        sendTelemetryScreenEvent()
    }
}
