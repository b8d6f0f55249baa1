/*
 * Callback that opens a container for the fragment that asks for it.
 */
package app.listeners

import androidx.fragment.app.Fragment
import es.zenvivex.laligatvott.domain.model.ContainerBO

interface ContainerNavigator {
    fun openContainer(container: ContainerBO, fragment: Fragment)
}
