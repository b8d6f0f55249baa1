/*
 * Holds the dismiss signal for the license sheet and reports a screen view. Both the close button
 * and a collapse of the sheet set the dismiss event to true. The screen is tracked once per call
 * of checkUserAndTrack, and only when a stored user exists.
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

class MbPlatformLicenseSheetDialogViewModel(

    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {

    /**
     * Only true is ever posted, so observers react to the event itself, not to its value. Setting
     * value directly requires the main thread.
     */
    private val _dismissEvent = MutableLiveData<Boolean>()
    val dismissEvent: LiveData<Boolean> get() = _dismissEvent

    fun onSheetStateChanged(newState: Int) {
        // With a peek height of 0, a collapsed sheet is no longer visible
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            _dismissEvent.value = true
        }
    }

    fun requestDismiss() {
        _dismissEvent.value = true
    }

    fun checkUserAndTrack() {
        // The empty onError means a failed lookup or tracking call produces no event and no
        // dismissal.
        launchSafely(
            block = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    val hierarchyScreenName = ScreenHierarchyMapper(CommonScreenNames.VIDEO_BLOQUEADO)
                    val currentScreen = hierarchyScreenName
                        .buildHierarchy()
                    telemetry.trackScreen(
                        currentScreen,
                        it.toUserModel(),
                        createAppInfo()
                    )
                }
            },
            onError = {

            }
        )
    }

}
