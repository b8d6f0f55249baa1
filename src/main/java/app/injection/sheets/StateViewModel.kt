/*
 * Exposes a read-only view state that is reset to Idle on request or when a bottom sheet
 * collapses.
 */
package app.injection.sheets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import es.zenvivex.laligatvott.common.base.BaseViewModel

class StateViewModel: BaseViewModel() {

    private val mutableState = MutableLiveData<ViewState>()

    val state: LiveData<ViewState> = mutableState

    fun resetState() {
        mutableState.postValue(ViewState.Idle)
    }

    fun onStateChange(newState: Int) {
        // Other sheet states are ignored, and postValue lets any thread call this.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            mutableState.postValue(ViewState.Idle)
        }
    }

    fun clearState() {
        mutableState.postValue(ViewState.Idle)
    }
}
