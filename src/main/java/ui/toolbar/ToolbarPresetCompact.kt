/*
 * Builds a toolbar through the ToolbarHandler builder: visible, not transparent, with no back
 * button, showing only the title.
 */
package ui.toolbar

import android.view.View
import app.toolbar.ToolbarHandler

class ToolbarPresetCompact {
    fun createToolbar(toolbarView: View): ToolbarHandler {
        return ToolbarHandler.Builder(toolbarView)
            .setViewVisible(true)
            .setTransparentBackground(false)
            .setBackVisible(false)
            .setTransparentBackground(false)
            .showTitleOnly()
            .build()
    }
}
