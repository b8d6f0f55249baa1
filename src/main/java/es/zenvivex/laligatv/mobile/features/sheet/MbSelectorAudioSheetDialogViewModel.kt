/*
 * Signals the audio selector sheet to close by setting a Boolean LiveData to true, exposed
 * read-only through dismissEvent.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MbSelectorAudioSheetDialogViewModel : ViewModel() {
    private val _dismissTrigger = MutableLiveData<Boolean>()
    val dismissEvent: LiveData<Boolean>
        get() = _dismissTrigger

    /**
     * Must be called on the main thread because it uses setValue.
     */
    fun dismiss() {
        _dismissTrigger.value = true
    }
}
