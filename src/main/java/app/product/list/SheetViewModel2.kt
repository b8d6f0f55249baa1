/*
 * Tracks whether the sheet is open as LiveData. onStateChanged posts true only for
 * STATE_COLLAPSED. showSheet and expandSheet always post true. Observers therefore only ever
 * receive true.
 */
package app.product.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.usecase.GetCurrentUserUseCase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.common.base.BaseViewModel

class SheetViewModel2(val getStoredUserUseCase: GetCurrentUserUseCase,
                      private val telemetry: AnalyticsTracker): BaseViewModel()  {

    private var mutableSheetOpen = MutableLiveData<Boolean>()
    val sheetOpen: LiveData<Boolean> = mutableSheetOpen

    /**
     * newState is a BottomSheetBehavior state constant, and states such as dragging or expanded
     * leave the value unchanged.
     */
    fun onStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            mutableSheetOpen.postValue(true)
        }
    }

    fun showSheet() {
        mutableSheetOpen.postValue(true)
    }
    fun expandSheet() {
        mutableSheetOpen.postValue(true)
    }
}
