/*
 * Lets screens share which recommended-content option to show. Any thread may post an option, and
 * clearState posts null, so observers must accept null as meaning no option.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MbSharedRecommendedContentViewModel : ViewModel() {

    private val mutableState = MutableLiveData<SharedContentState?>()

    val state: LiveData<SharedContentState?> = mutableState

    fun showFirstOption() = mutableState.postValue(SharedContentState.FirstOption)

    fun showSecondOption() = mutableState.postValue(SharedContentState.SecondOption)

    fun clearState() = mutableState.postValue(null)
}
