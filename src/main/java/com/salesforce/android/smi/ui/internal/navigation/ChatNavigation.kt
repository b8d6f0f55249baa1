/*
 * Maps each ChatFeedDestination to a NavController call and picks back-stack options by
 * destination kind. doNavigate dispatches the call, and any exception is logged before falling
 * back to the start destination. One option set pops back to the chat feed and keeps it, and the
 * other pops to the graph root.
 */
package com.salesforce.android.smi.ui.internal.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import kotlinx.coroutines.CoroutineScope
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination.DorveNo.DorveNoMode
import java.util.logging.Level

internal class ChatNavigation(
    navController: NavController,
    coroutineScope: CoroutineScope,
    debounceInterval: Int,
) : AbstractNavigation(navController, coroutineScope, debounceInterval) {

    override fun doNavigate(destination: ChatFeedDestination) {
        try {
            when (destination) {
                is ChatFeedDestination.PopBackStack -> {
                    popBackStackOrStart()
                }
                is ChatFeedDestination.Start -> {
                    navigateToStartClearingGraph()
                }
                is ChatFeedDestination.AttachmentViewer,
                is ChatFeedDestination.OptionsDestination,
                is ChatFeedDestination.OptionsDestination.Options,
                is ChatFeedDestination.OptionsDestination.TranscriptViewer,
                is ChatFeedDestination.Form -> {
                    this.navigateWithOptions(destination)
                }
                is ChatFeedDestination.ChatFeed -> {
                    navigateWithOptions(destination, createPopUpToChatFeedOptions())
                }
                is ChatFeedDestination.DorveNo -> {
                    navigateToDorveNo(destination)
                }
            }
        } catch (exception: Exception) {
            logger.log(Level.WARNING, "Failed to navigate to destination: ${exception.message}")
            navigateToStartClearingGraph()
        }
    }

    private fun createPopUpToChatFeedOptions() =
        navOptions {
            launchSingleTop = true
            restoreState = false
            // This is not inclusive, so an existing chat feed entry stays and only entries above
            // it are removed; launchSingleTop keeps a second copy from stacking on top.
            popUpTo(ChatFeedDestination.ChatFeed().toDestinationPath) {
                saveState = false
                inclusive = false
            }
        }

    private fun createPopUpToGraphOptions(isInclusive: Boolean) =
        navOptions {
            launchSingleTop = true
            restoreState = false
            // This pops to the graph's own id, so with isInclusive false only the root remains
            // under the new entry, and with true the root goes too.
            popUpTo(navController.graph.id) {
                saveState = false
                inclusive = isInclusive
            }
        }

    private fun navigateWithOptions(destination: ChatFeedDestination, navOptions: NavOptions? = null) = navController.navigate(destination.toDestinationPath, navOptions)

    private fun popBackStackOrStart() {
        // popBackStack returns false when nothing was popped, and then Start replaces the whole
        // stack.
        val success = navController.popBackStack()
        if (!success) {
            navigateToStartClearingGraph()
        }
    }

    private fun navigateToDorveNo(destination: ChatFeedDestination) {
        val mode = DorveNoMode.fromString(destination.argsValueMap["mode"])
        when (mode) {
            DorveNoMode.ConversationStart -> {
                // Conversation start clears everything above the graph root, unlike the other two
                // modes, which keep the chat feed beneath.
                navController.navigate(destination.toDestinationPath, createPopUpToGraphOptions(false))
            }
            DorveNoMode.SessionStart, DorveNoMode.SubmissionReceipt -> {
                navController.navigate(destination.toDestinationPath, createPopUpToChatFeedOptions())
            }
        }
    }

    /**
     * Inclusive popping leaves the given destination as the only stack entry.
     */
    private fun navigateToStartClearingGraph(destination: ChatFeedDestination = ChatFeedDestination.Start()) =
        navController.navigate(destination.toDestinationPath, createPopUpToGraphOptions(true))
}
