/*
 * Turns a delete sheet's cancel and confirm actions into events observed through read-only
 * LiveData; each call replaces the value held.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DeleteSheetViewModel : ViewModel() {

    private val mutableEvents = MutableLiveData<DeleteSheetEvent>()
    val events: LiveData<DeleteSheetEvent> get() = mutableEvents

    fun cancel() {
        // Uses setValue, so this must be called on the main thread.
        mutableEvents.value = DeleteSheetEvent.Dismiss
    }

    fun confirm() {
        mutableEvents.value = DeleteSheetEvent.Confirm
    }

}
