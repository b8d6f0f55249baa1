/*
 * Builds a toolbar through the ToolbarHandler builder: visible, not transparent, with back, extra
 * and menu hidden, showing only the title.
 */
package ui.toolbar

import android.view.View
import app.toolbar.ToolbarHandler

class ToolbarPresetMinimal {
    fun createToolbar(toolbarView: View): ToolbarHandler {
        return ToolbarHandler.Builder(toolbarView)
            .setViewVisible(true)
            .setBackVisible(false)
            .setTransparentBackground(false)
            .setExtraVisible(false)
            .setMenuVisible(false)
            .showTitleOnly()
            .build()
    }
}
