package base

import androidx.lifecycle.ViewModelProvider
import app.launch.BaseLaunchActivity
import app.util3.AppVersion
import dagger.hilt.internal.GeneratedComponentManager
import ui.fragment.BaseFragment

/**
 * BaseLaunchActivity under the names its subclasses implement: the app version checked against
 * the tenant's minimal version, the dialog shown when an update is required, and the fragment on
 * screen. Its view models and injection come from the app component.
 */
abstract class BaseActivity : BaseLaunchActivity(), GeneratedComponentManager<Any> {

    /** The installed version; the main screen names its own. */
    open fun getAppVersion(): String? = AppVersion.versionName

    /** Screens without an update dialog show nothing. */
    open fun showUpdateDialog() {}

    /** Only the main screen tracks a screen fragment. */
    open fun getScreenTracker(): BaseFragment = error("${javaClass.simpleName} has no screen fragment")

    final override fun getTokenValue(): String? = getAppVersion()
    final override fun onAccessGranted() = showUpdateDialog()
    final override fun createStartFragment(): BaseFragment = getScreenTracker()

    override fun generatedComponent(): Any = (application as GeneratedComponentManager<*>).generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = cf.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
