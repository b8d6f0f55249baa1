/*
 * Turns the proxy detection sheet closing into a dismiss LiveData event, raised either when the
 * bottom sheet reports the collapsed state or on an explicit dismiss call.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MbProxyDetectionSheetDialogViewModel : ViewModel() {

    private val _dismissTrigger = MutableLiveData<Boolean>()
    val dismissEvent: LiveData<Boolean> = _dismissTrigger

    /**
     * Other bottom sheet states are ignored; postValue lets this run from any thread and delivers
     * the value later on the main thread.
     */
    fun onStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            _dismissTrigger.postValue(true)
        }
    }

    fun dismiss() {
        _dismissTrigger.postValue(true)
    }
}
