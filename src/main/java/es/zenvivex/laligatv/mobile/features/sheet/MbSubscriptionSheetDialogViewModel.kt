/*
 * Turns sheet events into one close signal and records the screen view. The two close sources, a
 * collapsed state and an explicit request, both post true to the same LiveData, which the dialog
 * observes.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import analytics.ScreenHierarchyMapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel

internal class MbSubscriptionSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val storedUserUseCase: GetCurrentUserUseCase,
) : BaseViewModel() {

    /**
     * postValue can be called from any thread; the value reaches observers on the main thread, and
     * several posts before that dispatch arrive as one.
     */
    private val _closeRequested = MutableLiveData<Boolean>()
    val closeEvents: LiveData<Boolean> = _closeRequested

    fun onSheetStateChanged(newState: Int) {
        // Other states such as dragging, settling or expanded leave the sheet open.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            _closeRequested.postValue(true)
        }
    }

    fun requestClose() {
        _closeRequested.postValue(true)
    }

    fun trackViewCreated() {
        executeUseCase({
            // If there is no stored user, no screen event is sent.
            storedUserUseCase.execute(Unit)?.let { storedUser ->
                telemetry.trackScreen(
                    ScreenHierarchyMapper(CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO).buildHierarchy(),
                    storedUser.toUserModel(),
                    createAppInfo()
                )
            }
        }, {})
    }
}
