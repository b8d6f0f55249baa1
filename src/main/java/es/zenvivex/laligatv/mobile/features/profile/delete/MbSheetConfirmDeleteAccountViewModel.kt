/*
 * Publishes whether the user confirmed or cancelled the delete-account sheet, as a state the
 * sheet's observer reacts to.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MbSheetConfirmDeleteAccountViewModel : ViewModel() {

    private val mutableState = MutableLiveData<ConfirmDeleteAccountState>()

    val state: LiveData<ConfirmDeleteAccountState>
    get() = mutableState

    /**
     * Call on the main thread, as setValue requires.
     */
    fun onConfirm() = mutableState.setValue(ConfirmDeleteAccountState.Confirm)

    fun onCancel() = mutableState.setValue(ConfirmDeleteAccountState.Cancel)
}
