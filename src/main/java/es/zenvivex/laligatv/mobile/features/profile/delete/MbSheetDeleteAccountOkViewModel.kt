/*
 * Publishes a single Ok state when the user acknowledges the account-deleted sheet. onOk uses
 * setValue, so it must run on the main thread.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MbSheetDeleteAccountOkViewModel : ViewModel() {

    private val mutableState = MutableLiveData<DeleteAccountOkState>()
    val state: LiveData<DeleteAccountOkState>
        get() = mutableState

    fun onOk() = mutableState.setValue(DeleteAccountOkState.Ok)
}
