/*
 * Fetches debug key-value pairs through the use case and exposes them as read-only LiveData.
 * viewCreated runs the fetch in viewModelScope, so it is cancelled when the view model is cleared.
 */
package es.zenvivex.laligatv.mobile.features.debug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import domain.debug.DebugInfoUseCase

class MbDebugViewModel(private val getMbDebugConfigurationUseCase: DebugInfoUseCase) : ViewModel() {

    private val mutableConfiguration = MutableLiveData<MutableList<Pair<String, String>>>()
    val configuration: LiveData<MutableList<Pair<String, String>>> = mutableConfiguration

    fun viewCreated() {
        viewModelScope.launch {
            // postValue delivers on the main thread whatever thread execute finishes on. Each call
            // posts a new list.
            mutableConfiguration.postValue(getMbDebugConfigurationUseCase.execute(Unit).toMutableList())
        }
    }
}
