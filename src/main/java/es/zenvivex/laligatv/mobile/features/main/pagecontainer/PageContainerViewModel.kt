/*
 * Keeps the page's container and publishes it at once as a ShowContainer event, which LiveData
 * retains for observers that subscribe later.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.ContainerBO

class PageContainerViewModel : BaseViewModel() {
    private val _state = MutableLiveData<PageEvent>()
    val state: LiveData<PageEvent> = _state
    private var container: ContainerBO? = null

    fun setContainer(container: ContainerBO) {
        this.container = container
        // Setting `value` must happen on the main thread; a later call replaces the previous
        // event.
        _state.value = PageEvent.ShowContainer(container)
    }

}
