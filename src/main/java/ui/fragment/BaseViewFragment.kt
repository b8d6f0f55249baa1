/*
 * Screen fragments set the toolbar title when the view is created and bind its back button on each
 * start, sending back clicks through the activity's back dispatcher and then the onNavigatedBack
 * hook.
 */
package ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import ui.toolbar.ToolbarViewIds

abstract class BaseViewFragment : BaseFragment() {
    override var analyticsHierarchy: AnalyticsHierarchy = AnalyticsHierarchy()

    open fun onScreenReady() {

    }

    open fun onNavigatedBack() {
    }

    /**
     * Subclasses must assign this before onViewCreated, or showTitle and bindBackButton throw
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    var position: Int = 0

    override fun onStart() {
        super.onStart()
        bindBackButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle(title)
    }

    fun bindBackButton() {
        // A layout without these toolbar ids is skipped silently.
        rootView.findViewById<View?>(ToolbarViewIds.backButton)?.setOnClickListener {
            navigateBack()
        }
    }

    fun showTitle(title: String?) {
        rootView.findViewById<TextView?>(ToolbarViewIds.title)?.text = title
    }

    open fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
        onNavigatedBack()
    }
}
