/*
 * Exposes a read-only visible LiveData that becomes true when the bottom sheet reaches the
 * collapsed state or when either show method is called; no method here posts false. postValue may
 * be called from any thread and delivers on the main thread, and repeated posts before delivery
 * keep only the last.
 */
package app.product.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetViewModel : ViewModel() {
    private val mutableVisible = MutableLiveData<Boolean>()
    val visible: LiveData<Boolean> get() = mutableVisible

    fun onSheetStateChanged(newState: Int) {
        // Every state other than collapsed is ignored.
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                mutableVisible.postValue(true)
            }
        }
    }

    fun showSheet() {
        mutableVisible.postValue(true)
    }

    fun showSheetAgain() {
        mutableVisible.postValue(true)
    }
}
