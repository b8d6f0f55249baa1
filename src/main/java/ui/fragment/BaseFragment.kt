/*
 * Fragments share a view model factory, a title, an analytics hierarchy and a back-press handler
 * that recurses into nested child fragments before popping their back stack.
 */
package ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy

abstract class BaseFragment : Fragment() {

    /** View models with constructor parameters come from the app component (cf.DefaultViewModelFactories), as for the Hilt-injected screens. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    abstract val title: String

    abstract val analyticsHierarchy: AnalyticsHierarchy

    open fun handleBackPress(): Boolean {
        return when {
            childFragmentManager.backStackEntryCount != 0 -> {
                // Only the first child fragment is asked, and a child that is not a BaseFragment
                // throws ClassCastException.
                val innerFragment = childFragmentManager.fragments[0] as BaseFragment
                // The isStateSaved check avoids popping once state is saved, which FragmentManager
                // rejects, and the press still counts as handled.
                if (!innerFragment.handleBackPress() &&
                    !childFragmentManager.isStateSaved
                ) {
                    childFragmentManager.popBackStackImmediate()
                }
                true
            }
            else -> false
        }
    }
}
