/*
 * Holds the sheet's outcome as LiveData: each button action or collapse of the sheet posts Paid or
 * Failed for the dialog to observe. viewCreated, apart from this, looks up the stored user and
 * reports a screen view to analytics.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO

class MbUnregisteredSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val storedUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {

    /**
     * Written only here; the dialog sees it through the read-only state.
     */
    private val stateLiveData = MutableLiveData<es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState>()
    val state: LiveData<es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState> = stateLiveData

    /**
     * Only STATE_COLLAPSED counts; expanding, dragging, settling and hidden states are ignored.
     */
    fun onSheetStateChanged(newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                // postValue hands the value to the main thread; when several posts come before
                // delivery, only the last one reaches observers.
                stateLiveData.postValue(es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState.Paid)
            }
        }
    }

    fun logout() {
        stateLiveData.postValue(es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState.Failed)
    }

    /**
     * dismiss and close post the same Paid state, so the dialog treats both alike.
     */
    fun dismiss() {
        stateLiveData.postValue(es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState.Paid)
    }

    fun close() {
        stateLiveData.postValue(es.zenvivex.laligatv.mobile.features.sheet.CheckoutSheetState.Paid)
    }

    fun viewCreated() {
        executeUseCase(
            {
                val user: UserBO? = storedUserUseCase.execute(Unit)
                // With no stored user, no screen view is tracked.
                user?.let {
                    telemetry.trackScreen(
                        ScreenHierarchyMapper(CommonScreenNames.VIDEO_BLOQUEADO).buildHierarchy(),
                        it.toUserModel(),
                        createAppInfo()
                    )
                }
                // Makes the lambda return Unit instead of the result of let.
                Unit
            },
            {

            }
        )

    }
}
