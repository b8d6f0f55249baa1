/*
 * Exposes a Boolean sheet state for observers. A collapse, showSheet and expandSheet all post
 * true. Any other sheet state posts nothing.
 */
package app.product.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateViewModel: ViewModel() {

    private var mutableSheetState = MutableLiveData<Boolean>()
    val sheetState: LiveData<Boolean> = mutableSheetState

    fun onStateChanged(newState: Int) {
        // postValue may be called from any thread, and posts made before the main thread runs can
        // merge into one delivery.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            mutableSheetState.postValue(true)
        }
    }

    fun showSheet() {
        mutableSheetState.postValue(true)
    }
    fun expandSheet() {
        mutableSheetState.postValue(true)
    }
}
