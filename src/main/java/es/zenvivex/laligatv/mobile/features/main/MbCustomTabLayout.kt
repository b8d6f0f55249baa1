/*
 * A TabLayout that fills each existing tab with an inflated label-and-icon view built from a nav
 * bar list, then recolors those views as the selection changes. populateTabs must run after the
 * tabs are added, because it loops over tabCount and reads navBar by tab position. At its end it
 * registers the layout as its own selection listener. Selecting a tab passes its position to
 * selectedTab and draws that tab active, unselecting draws it inactive, and reselecting one of the
 * first three tabs calls reselectTab. The SCHEDULES tab gets its own active color.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import app.model.TabBar
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.enums.TabTypesBO

class MbCustomTabLayout(private val context: Context, attrs: AttributeSet?) : TabLayout(context, attrs),
    TabLayout.OnTabSelectedListener {

    /**
     * Indexed by tab position, so it needs at least tabCount entries; the callbacks read it, so
     * they fail if they run before populateTabs.
     */
    private lateinit var navBar: List<TabBar>
    lateinit var reselectTab: () -> Unit
    /**
     * Must be set before any selection happens once the listener is registered, since
     * onTabSelected calls it without the isInitialized check used for reselectTab.
     */
    lateinit var selectedTab: (index : Int) -> Unit
    /**
     * Stays -1 when no tab is SCHEDULES; if several are, the last one wins.
     */
    private var scheduleTabIndex = -1

    /**
     * Populate the tabs' custom views from nav bar
     */
    fun populateTabs(navBar: List<TabBar>) {

        this.navBar = navBar

        // Only tabs added before this call get a custom view.
        for (i in 0 until tabCount) {

            val tabView = LayoutInflater.from(context).inflate(R.layout.mobile_tablayout_item, null) as LinearLayout

            if (navBar[i].tabType == TabTypesBO.SCHEDULES) {
                scheduleTabIndex = i
            }

            val navLabel = tabView.findViewById<TextView>(R.id.nav_label)
            val navIcon = tabView.findViewById<ImageView>(R.id.nav_icon)

            navIcon.setBackgroundResource(android.R.color.transparent)

            navLabel.text = context.getString(navBar[i].name)

            // The selected tab (tab 0, or the one kept when the screen is made again) is drawn
            // active up front, as onTabSelected draws it. Later changes come only through the
            // listener callbacks.
            if (i == selectedTabPosition) {
                val color = if (i == scheduleTabIndex) { R.color.scheduled_tab } else { R.color.brand_primary_60_base }
                navLabel.setTextColor(context.getColor(color))
                navIcon.setImageResource(navBar[i].iconActive)
                navIcon.setColorFilter(context.getColor(color))
            }
            else {
                navLabel.setTextColor(context.getColor(R.color.on_background_default_low))
                navIcon.setImageResource(navBar[i].icon)
                navIcon.setColorFilter(context.getColor(R.color.on_background_default_low))
            }

            getTabAt(i)!!.customView = tabView
        }

        // Registered only after every tab has its custom view, because the callbacks dereference
        // customView with !!.
        registerTabListener()
    }

    /**
     * Register tab listeners
     */
    fun registerTabListener() {
        addOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: Tab) {
        // Only positions 0 to 2 react to reselection, and nothing happens if no handler was set.
        if (::reselectTab.isInitialized && tab.position < 3) {
            reselectTab.invoke()
        }
    }

    /**
     * Update navigation menu tabs
     */
    override fun onTabSelected(tab: Tab) {

        selectedTab.invoke(tab.position)

        val tabView = tab.customView
        val navLabel = tabView!!.findViewById<TextView>(R.id.nav_label)
        val navIcon = tabView.findViewById<ImageView>(R.id.nav_icon)

        // For example, with scheduleTabIndex 2, selecting tab 2 uses scheduled_tab and tab 0 uses
        // brand_primary_60_base.
        val color = if (tab.position == scheduleTabIndex) { R.color.scheduled_tab } else { R.color.brand_primary_60_base }

        navLabel.setTextColor(context.getColor(color))
        navIcon.setImageResource(navBar[tab.position].iconActive)
        navIcon.setColorFilter(context.getColor(color))
    }

    override fun onTabUnselected(tab: Tab) {

        val tabView = tab.customView
        val navLabel = tabView!!.findViewById<TextView>(R.id.nav_label)
        val navIcon = tabView.findViewById<ImageView>(R.id.nav_icon)

        navLabel.setTextColor(context.getColor(R.color.on_background_default_low))
        navIcon.setImageResource(navBar[tab.position].icon)
        navIcon.setColorFilter(context.getColor(R.color.on_background_default_low))
    }
}
