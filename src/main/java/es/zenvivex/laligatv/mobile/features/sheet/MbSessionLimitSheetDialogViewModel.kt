/*
 * Turns sheet events into a single dismiss signal and records a screen view for the signed-in
 * user. Close clicks always emit the signal, while sheet state changes emit it only on collapse.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel

class MbSessionLimitSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
) : BaseViewModel() {

    /**
     * postValue can be called from any thread, and several posts made before the main thread runs
     * are delivered as one.
     */
    private val _dismissEvent: MutableLiveData<Boolean> = MutableLiveData()

    val dismissEvent: LiveData<Boolean> = _dismissEvent

    fun onSheetStateChanged(newState: Int) {
        // A collapsed sheet counts as closed, since its peek height is zero
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // Expanded, dragging, settling and hidden states leave the sheet open.
            _dismissEvent.postValue(true)
        }
    }

    fun onCloseClicked() {
        _dismissEvent.postValue(true)
    }

    /**
     * Nothing is tracked when no stored user is returned, and any error is swallowed by the empty
     * onError handler.
     */
    fun trackScreenView() {
        launchSafe(
            block = {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.trackScreen(
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.LIMITE_CONCURRENCIA).buildHierarchy(),
                        userAnalytics = user.toUserModel(),
                        appAnalytics = createAppInfo(),
                    )
                }
            },
            onError = {},
        )
    }
}
