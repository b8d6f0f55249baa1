package containers

import androidx.lifecycle.ViewModelProvider
import app.di.BaseVideoFragment
import app.ui.replaceFragment
import es.zenvivex.laligatv.mobile.features.search.MbSearchFragment

/**
 * Base of the explore page: a video fragment that opens its screens (search included) in its own
 * container view, `position`; its view models come from the app component.
 */
abstract class ContainerFragment : BaseVideoFragment() {
    /** Opens the search screen in this page's container, with the given text typed in. */
    fun searchContent(query: String) = replaceFragment(position, MbSearchFragment.newInstance(query))

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
