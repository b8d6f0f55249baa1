/*
 * Builds a toolbar through the ToolbarHandler builder: visible, with a transparent background, no
 * back button and only the title.
 */
package ui.toolbar

import android.view.View
import app.toolbar.ToolbarHandler

class ToolbarPresetFullscreen {
    fun createToolbar(toolbarView: View): ToolbarHandler {
        return ToolbarHandler.Builder(toolbarView)
            .setViewVisible(true)
            .setTransparentBackground(true)
            .setBackVisible(false)
            .showTitleOnly()
            .build()
    }
}
