package search

import androidx.lifecycle.ViewModelProvider
import app.di.BaseVideoFragment

/**
 * Base of the search screen: a video fragment whose view models come from the app component;
 * resetSearch is the screen's hook for clearing what it shows.
 */
abstract class BaseSearchFragment : BaseVideoFragment() {
    open fun resetSearch() {}

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
