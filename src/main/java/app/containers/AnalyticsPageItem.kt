/*
 * Fragment titled by pageName, or empty when null; never consumes back presses.
 */
package app.containers

import ui.fragment.BaseViewFragment

class AnalyticsPageItem : BaseViewFragment() {
    var pageName: String? = null

    override val title: String get() = pageName.orEmpty()
    override fun handleBackPress(): Boolean = false
}
