package ag

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the guest-mode and subscription-advertisement screens: a plain fragment that inflates its
 * own binding; it has no title or analytics hierarchy of its own.
 */
abstract class BaseFragment : Fragment() {

    /** View models with constructor parameters come from the app component (cf.DefaultViewModelFactories), as for the Hilt-injected screens. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
