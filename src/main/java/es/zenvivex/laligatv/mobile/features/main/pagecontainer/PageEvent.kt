/*
 * Sealed page events; ShowContainer carries the container to render.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import es.zenvivex.laligatvott.domain.model.ContainerBO

sealed class PageEvent {
    class ShowContainer(val container: ContainerBO) : PageEvent()

}
