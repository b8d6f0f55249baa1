package containers

import androidx.lifecycle.ViewModelProvider
import app.di.BaseVideoFragment

/**
 * Base of the container pages (home, a league, a channel's page): a video fragment titled by its
 * screen name, whose view models come from the app component.
 */
abstract class BaseContainerFragment : BaseVideoFragment() {
    abstract fun getScreenName(): String

    override val title: String get() = getScreenName()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
