/*
 * Exposes the profile sheet's outcome as allow and dismiss LiveData; only confirm sets allow, and
 * every public method sets dismiss to true.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MbProfileSheetDialogViewModel : ViewModel() {
    private val _dismissTrigger = MutableLiveData<Boolean>()
    val dismissEvent: LiveData<Boolean> = _dismissTrigger

    private val _allowTrigger = MutableLiveData<Boolean>()
    val allowEvent: LiveData<Boolean> = _allowTrigger

    /**
     * Allow is delivered first, so a host that closes the sheet on dismiss has already received
     * the allow value.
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
