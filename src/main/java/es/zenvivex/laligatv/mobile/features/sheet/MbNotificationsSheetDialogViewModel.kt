/*
 * Reports the notifications sheet's result through two Boolean LiveData streams: confirm raises
 * allow and then dismiss, while cancel and dismiss raise only dismiss.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MbNotificationsSheetDialogViewModel : ViewModel() {
    private val _dismissTrigger = MutableLiveData<Boolean>()
    val dismissEvent: LiveData<Boolean> = _dismissTrigger

    private val _allowTrigger = MutableLiveData<Boolean>()
    val allowEvent: LiveData<Boolean> = _allowTrigger

    /**
     * setValue must run on the main thread, and it notifies active allow observers before the
     * dismiss value is sent.
     */
    fun confirm() {
        _allowTrigger.value = true
        _dismissTrigger.value = true
    }

    fun onCancel() {
        _dismissTrigger.value = true
    }

    fun onDismiss() {
        _dismissTrigger.value = true
    }
}
