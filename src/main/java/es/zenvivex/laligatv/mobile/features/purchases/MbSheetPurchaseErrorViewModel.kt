/*
 * Signals the purchase-error bottom sheet to show, posting only true from any thread.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MbSheetPurchaseErrorViewModel : ViewModel() {

    private val mutableVisible = MutableLiveData<Boolean>()
    val visible: LiveData<Boolean> = mutableVisible

    /**
     * Collapsing posts true again. LiveData notifies even for an unchanged value, so the sheet
     * reappears.
     */
    fun onNewState(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            reshow()
        }
    }

    fun show() = mutableVisible.postValue(true)

    fun reshow() = mutableVisible.postValue(true)
}
