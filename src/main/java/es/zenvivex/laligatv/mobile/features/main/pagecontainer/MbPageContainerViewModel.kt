/*
 * Holds the container a page shows and publishes it as a Container state for the page's view to
 * observe.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.ContainerBO

class MbPageContainerViewModel : BaseViewModel() {

    private val mutableState = MutableLiveData<ContainerState>()
    val state: LiveData<ContainerState> = mutableState

    private var container: ContainerBO? = null

    fun showContainer(container: ContainerBO) {
        this.container = container
        // setValue delivers at once and must run on the main thread.
        mutableState.value = ContainerState.Container(container)
    }
}
