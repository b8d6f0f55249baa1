package common

import androidx.lifecycle.ViewModelProvider
import app.di.BaseVideoFragment

/**
 * Base of the page-container grid: a video fragment whose screens open in its own container view
 * (`position`) and whose view models come from the app component.
 */
abstract class ContainerGridFragment : BaseVideoFragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
