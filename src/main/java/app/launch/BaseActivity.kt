package app.launch

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the launch (splash) activities: injected from the app component once their context is
 * available (inject), and told when the app's configuration is ready to ask for consent and move
 * on (setupConsent).
 */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    open fun inject() {}

    open fun setupConsent() {}

    override fun generatedComponent(): Any = (application as GeneratedComponentManager<*>).generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
