/*
 * Drives the visibility, background and title of a toolbar's child views, which are all found by
 * id under one root view. The Builder's setters change the views at once rather than at build(),
 * so calls apply in order and later calls override earlier ones that touch the same views. build()
 * wraps the same root in a ToolbarHandler and hands over the Builder's view references. The
 * handler then sets background alpha and title text, and can mirror another handler's visibility
 * states.
 */
package app.toolbar

import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayout
import androidx.mediarouter.app.MediaRouteButton
import app.theme.TextColors
import ui.toolbar.ToolbarViewIds

class ToolbarHandler(val view: View) {

    /**
     * Each setter returns this so calls can chain. Every lookup is assigned to a non-null
     * property, so an id missing from the root view fails as soon as the Builder is created.
     */
    class Builder(val view: View) {
        private var backButton: View = view.findViewById(ToolbarViewIds.backButton)
        private var castButton: MediaRouteButton = view.findViewById(ToolbarViewIds.castButton)
        private var extraView: View = view.findViewById(ToolbarViewIds.extraView)
        private var searchButton: View = view.findViewById(ToolbarViewIds.searchButton)
        private var logoView: View = view.findViewById(ToolbarViewIds.logoView)
        private var titleContainer: View = view.findViewById(ToolbarViewIds.titleContainer)
        private var menuButton: View = view.findViewById(ToolbarViewIds.menuButton)
        private var titleView: TextView = view.findViewById(ToolbarViewIds.titleView)
        private var tabLayout: TabLayout = view.findViewById(ToolbarViewIds.tabLayout)

        /**
         * Hiding uses GONE, so the toolbar takes no layout space.
         */
        fun setViewVisible(visible: Boolean): Builder {
            if (visible) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
            return this
        }

        /**
         * Showing tabs also hides the back button and makes the background opaque, while hiding
         * tabs leaves both as they are.
         */
        fun setTabsVisible(visible: Boolean): Builder {
            if (visible) {
                setBackVisible(false)
                tabLayout.visibility = View.VISIBLE
                view.setBackgroundColor(view.context.getColor(TextColors.toolbarBackground))
            } else {
                tabLayout.visibility = View.GONE
            }
            return this
        }

        fun setLogoVisible(visible: Boolean): Builder {
            if (visible) {
                logoView.visibility = View.VISIBLE
            } else {
                logoView.visibility = View.GONE
            }
            return this
        }


        fun setSearchVisible(visible: Boolean): Builder {
            if (visible) {
                searchButton.visibility = View.VISIBLE
            } else {
                searchButton.visibility = View.GONE
            }
            return this
        }

        /**
         * Back and tabs exclude each other: setBackVisible(true).setTabsVisible(true) ends with
         * back hidden and tabs shown, and the reverse order ends with tabs hidden.
         */
        fun setBackVisible(visible: Boolean): Builder {
            if (visible) {
                backButton.visibility = View.VISIBLE
                titleContainer.visibility = View.GONE
                tabLayout.visibility = View.GONE
            } else {
                backButton.visibility = View.GONE
            }
            return this
        }

        /**
         * Both branches replace whatever colour setTabsVisible or an earlier call set.
         */
        fun setTransparentBackground(transparentBackground: Boolean): Builder {
            if (transparentBackground) {
                view.setBackgroundColor(view.context.getColor(android.R.color.transparent))
            } else {
                view.setBackgroundColor(view.context.getColor(TextColors.toolbarBackground))
            }
            return this
        }

        fun setExtraVisible(visible: Boolean): Builder {
            if (visible) {
                extraView.visibility = View.VISIBLE
            } else {
                extraView.visibility = View.GONE
            }
            return this
        }

        /**
         * Leaves the logo, search, menu and extra views untouched.
         */
        fun showTitleOnly(): Builder {
            setBackVisible(false)
            tabLayout.visibility = View.GONE
            titleContainer.visibility = View.VISIBLE
            return this
        }

        fun setMenuVisible(enable: Boolean): Builder {
            if (enable) {
                menuButton.visibility = View.VISIBLE
            } else {
                menuButton.visibility = View.GONE
            }
            return this
        }

        /**
         * tabLayout and extraView are not passed on, so the handler keeps the tab layout it looked
         * up itself.
         */
        fun build(): ToolbarHandler {
            return ToolbarHandler(view).also {
                it.titleContainer = titleContainer
                it.titleView = titleView
                it.menuButton = menuButton
                it.castButton = castButton
                it.backButton = backButton
                it.searchButton = searchButton
                it.logoView = logoView
            }
        }

    }

    /**
     * These properties are vars so that build() can replace the references found here with the
     * Builder's.
     */
    var backButton: View = view.findViewById(ToolbarViewIds.backButton)
    var castButton: MediaRouteButton = view.findViewById(ToolbarViewIds.castButton)
    var searchButton: View = view.findViewById(ToolbarViewIds.searchButton)
    var logoView: View = view.findViewById(ToolbarViewIds.logoView)
    var titleContainer: View = view.findViewById(ToolbarViewIds.titleContainer)
    var menuButton: View = view.findViewById(ToolbarViewIds.menuButton)
    var titleView: TextView = view.findViewById(ToolbarViewIds.titleView)
    var tabLayout: TabLayout = view.findViewById(ToolbarViewIds.tabLayout)

    /**
     * alpha must be 0 to 255, which ColorUtils.setAlphaComponent enforces. For example, 128 gives
     * the toolbar colour at about half opacity and replaces any transparent background.
     */
    fun setBackgroundAlpha(alpha: Int) {
        val color = ColorUtils.setAlphaComponent(view.context.getColor(TextColors.toolbarBackground), alpha)
        view.setBackgroundColor(color)
    }

    fun setTitle(text: String) {
        titleView.text = text
    }

    /**
     * Copies only visibility, for the root and each listed child. Background, title text and the
     * extra view are not copied.
     */
    fun copyVisibility(toolbarHandler: app.toolbar.ToolbarHandler) {
        view.visibility = toolbarHandler.view.visibility
        backButton.visibility = toolbarHandler.backButton.visibility
        titleContainer.visibility = toolbarHandler.titleContainer.visibility
        menuButton.visibility = toolbarHandler.menuButton.visibility
        titleView.visibility = toolbarHandler.titleView.visibility
        castButton.visibility = toolbarHandler.castButton.visibility
        tabLayout.visibility = toolbarHandler.tabLayout.visibility
        searchButton.visibility = toolbarHandler.searchButton.visibility
        logoView.visibility = toolbarHandler.logoView.visibility
    }
}
