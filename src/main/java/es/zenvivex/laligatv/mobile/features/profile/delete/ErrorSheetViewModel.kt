/*
 * Turns the error sheet's button actions into events; MbSheetErrorDeleteAccountSubscription
 * observes them and then confirms or closes.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ErrorSheetViewModel : ViewModel() {

    private val mutableEvents = MutableLiveData<ErrorSheetEvent>()
    val events: LiveData<ErrorSheetEvent> get() = mutableEvents

    fun cancel() {
        // Uses setValue, which needs the main thread; click listeners already run there.
        mutableEvents.value = ErrorSheetEvent.Cancel
    }

    fun confirm() {
        mutableEvents.value = ErrorSheetEvent.Confirm
    }

}
