/*
 * Builds a toolbar through the ToolbarHandler builder: visible, not transparent, with tabs hidden
 * and the back button shown.
 */
package ui.toolbar

import android.view.View
import app.toolbar.ToolbarHandler

class ToolbarPresetDefault {
    fun createToolbar(toolbarView: View): ToolbarHandler {
        return ToolbarHandler.Builder(toolbarView)
            .setViewVisible(true)
            .setTransparentBackground(false)
            .setTabsVisible(false)
            .setBackVisible(true)
            .build()
    }
}
