/*
 * Builds the Compose navigation graph for the chat UI on the NavController held in SMIGlobalState
 * and starts at a caller-chosen destination. A destination-changed listener, added and removed in
 * step with composition, hides the soft keyboard on every navigation. One ChatFeedViewModel is
 * created here and handed to the chat feed, DorveNo, options, attachment and form screens so they
 * share its state. Options and the transcript viewer form a nested graph. Link taps from the feed
 * and DorveNo screens go through openUrlInMode, which picks a browser from the configured display
 * mode.
 */
package com.salesforce.android.smi.ui.internal.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import browser.CustomTabLauncher
import com.salesforce.android.smi.ui.UrlDisplayMode
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.animation.Animations
import com.salesforce.android.smi.ui.internal.screens.attachmentViewer.AttachmentViewerRoute
import com.salesforce.android.smi.ui.internal.screens.chatfeed.ChatFeedRoute
import com.salesforce.android.smi.ui.internal.screens.chatfeed.ChatFeedViewModel
import com.salesforce.android.smi.ui.internal.screens.form.FormMessageRoute
import com.salesforce.android.smi.ui.internal.screens.options.ConversationOptionsRoute
import com.salesforce.android.smi.ui.internal.screens.dorveno.DorveNoRoute
import com.salesforce.android.smi.ui.internal.screens.transcriptViewer.TranscriptViewerRoute
import app.converters.UrlConverter

/**
 * Hosts every chat destination; startingDestination must match one of the route patterns
 * registered below or NavHost cannot resolve it.
 */
@Composable
internal fun NavigationHost(
    globalState: SMIGlobalState,
    startingDestination: ChatFeedDestination = ChatFeedDestination.ChatFeed()
) {
    // The controller comes from globalState rather than being created here, so the graph is bound
    // to the controller kept in shared state.
    val navController = globalState.navController
    val animationTime = globalState.animationDuration

    val localSoftwareKeyboardController = LocalSoftwareKeyboardController.current

    val uriHandler = LocalUriHandler.current
    // Hide the keyboard whenever the destination changes
    val onNavDestinationChanged = remember(localSoftwareKeyboardController) {
        // remember keyed on the keyboard controller keeps one listener instance across
        // recompositions; removal in onDispose only works if it receives the exact instance that
        // was added.
        NavController.OnDestinationChangedListener { _, _, _ ->
            localSoftwareKeyboardController?.hide()
        }
    }
    // Keyed on both the controller and the listener, so when either changes the old listener is
    // removed before the new one is added and no stale listener keeps firing.
    DisposableEffect(navController, onNavDestinationChanged) {
        navController.addOnDestinationChangedListener(onNavDestinationChanged)
        onDispose {
            navController.removeOnDestinationChangedListener(onNavDestinationChanged)
        }
    }

    // viewModel returns the instance already stored in the current ViewModelStoreOwner, so the
    // factory runs only on first creation, not on each recomposition.
    val chatFeedViewModel: ChatFeedViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds a ChatFeedViewModel, so the cast
            // holds only because this call requests that type.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ChatFeedViewModel(globalState) as T
        }
    )

    NavHost(
        navController = navController,
        startDestination = startingDestination.toRoutePath
    ) {
        // CHAT FEED - Main View, not under Options/*
        composable(
            route = ChatFeedDestination.ChatFeed().toRoutePath,
            arguments = ChatFeedDestination.ChatFeed().args
        ) {
            // Runs whenever this destination's content composes, in addition to the navigation
            // listener.
            localSoftwareKeyboardController?.hide()
            ChatFeedRoute(
                backStackEntry = it,
                globalState = globalState,
                sharedViewModel = chatFeedViewModel,
                viewComponents = globalState.viewComponents,
                openUrl = {
                    openUrlInMode(globalState.uiConfiguration.urlDisplayMode, uriHandler, it, navController)
                }
            )
        }

        // PRE CHAT
        composable(
            route = ChatFeedDestination.DorveNo().toRoutePath,
            arguments = ChatFeedDestination.DorveNo().args,
            enterTransition = { Animations.enterFromRight(animationTime) },
            exitTransition = { Animations.exitToRight(animationTime) }
        ) {
            localSoftwareKeyboardController?.hide()

            // it.arguments can be null, in which case fromString receives null rather than a mode
            // string.
            val mode = ChatFeedDestination.DorveNo.DorveNoMode.fromString(
                it.arguments?.getString("mode")
            )

            DorveNoRoute(
                globalState = globalState,
                dorveNoMode = mode,
                sharedViewModel = chatFeedViewModel,
                openUrl = {
                    openUrlInMode(globalState.uiConfiguration.urlDisplayMode, uriHandler, it, navController)
                }
            )
        }

        // GROUP UNDER Options Destination
        navigation(
            startDestination = ChatFeedDestination.OptionsDestination.Options().toRoutePath,
            route = ChatFeedDestination.OptionsDestination.toRoutePath
        ) {
            // Options skips its own slide when the other side of the transition is
            // TranscriptViewer, which already slides itself in and out; returning null defers to
            // the enclosing graph's transition.
            composable(
                route = ChatFeedDestination.OptionsDestination.Options().toRoutePath,
                enterTransition = {
                    if (initialState.destination.route !=
                        ChatFeedDestination.OptionsDestination.TranscriptViewer().toRoutePath
                    ) {
                        // Arriving from ChatFeed, the initial route differs from TranscriptViewer,
                        // so Options slides in from the right; popping back from TranscriptViewer
                        // takes the null branch.
                        Animations.enterFromRight(animationTime)
                    } else {
                        null
                    }
                },
                exitTransition = {
                    if (targetState.destination.route !=
                        ChatFeedDestination.OptionsDestination.TranscriptViewer().toRoutePath
                    ) {
                        // Leaving for any screen other than TranscriptViewer slides Options out;
                        // pushing TranscriptViewer leaves Options in place underneath.
                        Animations.exitToRight(animationTime)
                    } else {
                        null
                    }
                }
            ) {
                ConversationOptionsRoute(
                    globalState = globalState,
                    sharedViewModel = chatFeedViewModel
                )
            }
            // Declared without an arguments list, so this route is matched by its path alone.
            composable(
                route = ChatFeedDestination.OptionsDestination.TranscriptViewer().toRoutePath,
                enterTransition = { Animations.enterFromRight(animationTime) },
                exitTransition = { Animations.exitToRight(animationTime) }
            ) {
                TranscriptViewerRoute(
                    globalState = globalState
                )
            }
        }

        // ATTACHMENT VIEWER
        composable(
            route = ChatFeedDestination.AttachmentViewer().toRoutePath,
            arguments = ChatFeedDestination.AttachmentViewer().args,
            enterTransition = { Animations.enterFromRight(animationTime) },
            exitTransition = { Animations.exitToRight(animationTime) }
        ) {
            // The back stack entry is passed so the route can read the arguments declared for this
            // destination.
            AttachmentViewerRoute(
                backStackEntry = it,
                globalState = globalState,
                sharedViewModel = chatFeedViewModel,
            )
        }

        // FORM MESSAGE
        composable(
            route = ChatFeedDestination.Form().toRoutePath,
            arguments = ChatFeedDestination.Form().args,
            enterTransition = { Animations.enterFromRight(animationTime) },
            exitTransition = { Animations.exitToRight(animationTime) }
        ) {
            localSoftwareKeyboardController?.hide()
            // Receives the back stack entry so the form screen can read the arguments declared for
            // Form.
            FormMessageRoute(
                backStackEntry = it,
                globalState = globalState,
                sharedViewModel = chatFeedViewModel,
            )
        }
    }
}

// A private function to open a URL in the specified mode
private fun openUrlInMode(
    urlDisplayMode: UrlDisplayMode,
    uriHandler: UriHandler,
    url: String,
    navController: NavHostController
) {
    // InlineBrowser opens a custom tab, ExternalBrowser hands the raw string to the platform URI
    // handler, and any other mode ignores the tap.
    when (urlDisplayMode) {
        UrlDisplayMode.InlineBrowser -> {
            // If parseUrl returns null, nothing opens; the custom tab is launched from the
            // NavController's context.
            UrlConverter.parseUrl(url)?.let { opUrl ->
                CustomTabLauncher.launch(navController.context, opUrl)
            }
        }
        // The unparsed string goes straight to openUri, unlike the inline path.
        UrlDisplayMode.ExternalBrowser -> uriHandler.openUri(url)
        else -> {}
    }
}
