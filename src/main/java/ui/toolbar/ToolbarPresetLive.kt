/*
 * Builds a visible toolbar with search shown and the logo hidden, leaving every other option at
 * the builder's default.
 */
package ui.toolbar

import android.view.View
import app.toolbar.ToolbarHandler

class ToolbarPresetLive {
    fun createToolbar(toolbarView: View): ToolbarHandler {
        return ToolbarHandler.Builder(toolbarView)
            .setViewVisible(true)
            .setSearchVisible(true)
            .setLogoVisible(false)
            .build()
    }
}
