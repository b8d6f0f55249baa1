/*
 * Holds a one-way visibility flag that markVisible sets true, on the main thread, for getVisible
 * observers.
 */
package app.sheet.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FlagViewModel : ViewModel() {

    private val flagLive: MutableLiveData<Boolean> = MutableLiveData()

    fun markVisible() {
        flagLive.value = true
    }

    fun getVisible() : LiveData<Boolean> = flagLive
}
