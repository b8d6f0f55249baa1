/*
 * Turns bottom sheet events into one LiveData signal: collapsing the sheet or calling showSheet
 * posts true, and postValue lets either call come from any thread.
 */
package app.sheet.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetViewModel : ViewModel() {
    private val stateLive = MutableLiveData<Boolean>()

    fun onSheetStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            stateLive.postValue(true)
    }

    val state: LiveData<Boolean> = stateLive

    fun showSheet() {
        stateLive.postValue(true)
    }
}
