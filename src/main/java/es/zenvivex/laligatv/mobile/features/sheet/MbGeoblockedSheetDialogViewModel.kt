/*
 * Holds the geoblocked sheet's outcome as LiveData and reports the screen view. Each user action
 * maps to a SheetResult sent with postValue, so delivery happens later on the main thread, and
 * only the latest of several quick posts is seen.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase

class MbGeoblockedSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private var storedUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {
    private val mutableState = MutableLiveData<SheetResult>()
    val state: LiveData<SheetResult> = mutableState
    fun onSheetStateChanged(newState: Int) {
        // A collapsed sheet counts as closed
        when (newState) {
            // Only a collapse is mapped; expanded, dragging, settling and other states are
            // ignored.
            BottomSheetBehavior.STATE_COLLAPSED ->
                mutableState.postValue(SheetResult.Dismissed)
        }
    }

    fun onDismissRequested() {
        mutableState.postValue(SheetResult.Confirmed)
    }

    fun onCloseClicked() {
        mutableState.postValue(SheetResult.Dismissed)
    }

    fun trackViewCreated(){
        executeUseCase({
            val user = storedUserUseCase.execute(Unit)
            // With no current user nothing is tracked; otherwise the screen is reported under the
            // VIDEO_BLOQUEADO hierarchy with user and app info.
            user?.let {
                telemetry.trackScreen(
                    ScreenHierarchyMapper(CommonScreenNames.VIDEO_BLOQUEADO).buildHierarchy(),
                    it.toUserModel(),
                    createAppInfo()
                )
            }
        }, { })
    }
}
