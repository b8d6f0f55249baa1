/*
 * Opens a container screen inside a host fragment by replacing the host's position slot with
 * either a page-container fragment or a general container fragment, chosen by the container's page
 * type and given the container id.
 */
package es.zenvivex.laligatv.mobile.features.main

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import app.listeners.ContainerNavigator
import app.ui.replaceFragment
import es.zenvivex.laligatv.mobile.features.main.pagecontainer.MbPageContainerFragment
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import ui.fragment.BaseViewFragment

@StabilityInferred(parameters = 1)
class ContainerNavigatorImpl : ContainerNavigator {
    override fun openContainer(container: ContainerBO, fragment: Fragment) {
        val containerId =  container.id
        with (fragment as BaseViewFragment) {

            // Only PAGECONTAINER gets the page-container screen; every other page type falls
            // through to the general container fragment.
            if (container.pageTypeBO == PageTypeBO.PAGECONTAINER) {
                replaceFragment(position, MbPageContainerFragment.newInstance(container), containerId)
            } else {
                replaceFragment(position, MbContainerFragment.newInstance(container), containerId)
            }
        }
    }
}
