/*
 * Drives a guest login or subscription bottom sheet: UI events become states in a LiveData the
 * view observes, and showing the screen sends a screen-tracking event for the stored user. Click
 * handlers emit an intermediate state and then Submit, while collapse and dismiss emit only
 * Submit.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.ScreenHierarchyMapper
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import kotlinx.coroutines.launch

class MbSubscriptionGuestSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val storedUserUseCase: GetCurrentUserUseCase,
) : BaseViewModel() {

    private val mutableState: MutableLiveData<RatingSheetState> = MutableLiveData()
    val state: LiveData<RatingSheetState> = mutableState

    fun onStateChanged(newState: Int) {
        // Only collapsing emits a state; expanded, dragging and other sheet states are ignored.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // postValue allows calls off the main thread, but rapid posts may merge so observers
            // see only the last one.
            mutableState.postValue(RatingSheetState.Submit)
        }
    }

    fun clickLogin() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so these synchronous sets reach active
            // observers in order.
            mutableState.value = RatingSheetState.Dismissed
            mutableState.value = RatingSheetState.Submit
        }
    }

    fun dismiss() {
        mutableState.postValue(RatingSheetState.Submit)
    }

    fun clickSubscribe() {
        viewModelScope.launch {
            mutableState.value = RatingSheetState.Opened
            mutableState.value = RatingSheetState.Submit
        }
    }

    @VisibleForTesting
    fun sendTelemetry() {
        launchSafe(
            block = {
                storedUserUseCase.execute(Unit)?.also { userBO ->
                    telemetry.trackScreen(
                        analyticsHierarchy = ScreenHierarchyMapper(
                            CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO
                        ).buildHierarchy(),
                        userAnalytics = userBO.toUserModel(),
                        appAnalytics = createAppInfo()
                    )
                }
            },
            onError = { }
        )
    }

    fun onScreenShown() {
        sendTelemetry()
    }
}
