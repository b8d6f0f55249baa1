package base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cf.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt-style base of the player's inner screens: the app component sets the fields the screen
 * declares (through its FragmentInjector) when the screen is attached, and builds the view models
 * that have constructor parameters.
 */
abstract class BaseFragment : Fragment() {

    /** Implemented by the app component; the player's other bases use it too. */
    interface FragmentInjector {
        fun injectFragment(fragment: Fragment)
    }

    override fun onAttach(context: Context) {
        ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as? FragmentInjector)?.injectFragment(this)
        super.onAttach(context)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
