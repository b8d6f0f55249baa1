/*
 * Exposes a confirm event as read-only LiveData, so a sheet can react after confirm is called.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ConfirmSheetViewModel : ViewModel() {

    private val mutableEvents = MutableLiveData<ConfirmSheetEvent>()
    val events: LiveData<ConfirmSheetEvent> get() = mutableEvents

    fun confirm() {
        // Uses setValue, so this must be called on the main thread.
        mutableEvents.value = ConfirmSheetEvent.Confirm
    }

}
