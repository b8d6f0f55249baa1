package app.navigation

import androidx.fragment.app.Fragment
import ui.fragment.BaseFragment

/**
 * Back presses of the tab host: the host's own step runs first (the main screen shows its consents
 * sheet again), then the visible page handles the press; returns whether the page consumed it.
 */
class BackPressedDelegate(private val host: Fragment, private val onBackPressed: () -> Unit) {
    fun handleBackPress(page: BaseFragment): Boolean {
        if (host.isAdded) onBackPressed()
        return page.handleBackPress()
    }
}
