package app.launch

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import gf.c_2

/**
 * Base of the launch (splash) activities: injected from the app component once their context is
 * available (inject), and told when the app's configuration is ready to ask for consent and move
 * on (setupConsent).
 */
abstract class BaseActivity : AppCompatActivity(), c_2 {

    open fun inject() {}

    open fun setupConsent() {}

    override fun r(): Any = (application as c_2).r()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.a_2.b(this, super.defaultViewModelProviderFactory)
}
