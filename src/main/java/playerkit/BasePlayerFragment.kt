package playerkit

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import cf.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

/**
 * Base of the player screens: holds the inflated root, reaches the main activity and lets the
 * screen react to being shown, hidden, stopped or completed. Like the other Hilt-style bases, the app
 * component sets its fields when it is attached and builds its view models.
 */
abstract class BasePlayerFragment : Fragment() {

    override fun onAttach(context: Context) {
        ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as? BaseFragment.FragmentInjector)?.injectFragment(this)
        super.onAttach(context)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    lateinit var rootLayout: View

    abstract fun getTitleSuffix(): String

    open fun onPlayerShown() {}

    open fun onVisibilityChanged(visible: Boolean) {}

    open fun onVideoStopped() {}

    open fun onVideoCompleted() {}

    fun mainActivity(): MbMainActivity? = activity as? MbMainActivity

    fun closePlayer() {
        mainActivity()?.closeVideoPlayer()
    }
}
