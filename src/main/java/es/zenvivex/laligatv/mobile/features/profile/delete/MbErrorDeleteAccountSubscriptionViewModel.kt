/*
 * Reports the user's choice on the delete-account error, confirm or dismiss, as a state the screen
 * observes.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MbErrorDeleteAccountSubscriptionViewModel : ViewModel() {

    private val mutableState = MutableLiveData<DeleteAccountErrorState>()
    val state: LiveData<DeleteAccountErrorState>
        get() = mutableState

    /**
     * setValue must be called on the main thread.
     */
    fun onConfirmError() = mutableState.setValue(DeleteAccountErrorState.Confirm)

    fun onDismissError() = mutableState.setValue(DeleteAccountErrorState.Dismiss)
}
