package app.containers

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import ui.fragment.BaseViewFragment

/**
 * Fragment holding only a title and analytics hierarchy; handleBackPress always returns false.
 */
class AnalyticsPageItem : BaseViewFragment() {
    var pageName: String? = null
    var analytics: AnalyticsHierarchy = AnalyticsHierarchy()

    override fun getTitle(): String? = pageName
    override fun handleBackPress(): Boolean = false
    override fun getAnalyticsHierarchy(): AnalyticsHierarchy = analytics
}
