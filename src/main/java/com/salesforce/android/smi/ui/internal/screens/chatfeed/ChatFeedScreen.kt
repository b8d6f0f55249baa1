/*
 * Builds the chat feed screen in Compose. The route collects the view model's flows into
 * lifecycle-aware state, packs them into one ChatFeedScreenState, and hands that state with
 * callbacks to ChatFeedScreen. ChatFeedScreen shows either the feed with its input bar or a
 * loading placeholder. User actions travel back up as lambdas that the route maps onto view model
 * calls. EventStreamEffect ties the view model's stream to the lifecycle owner, starting it on
 * ON_START and stopping it on ON_STOP.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.paging.compose.LazyPagingItems
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.ViewComponents
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.common.component.ScreenScaffold
import com.salesforce.android.smi.ui.internal.common.domain.extensions.collectAsLazyPagingItems
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.ChatFeed
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input.ChatFeedInputBar
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading.LoadingFeedPlaceholder
import screenstate.ChatFeedScreenState
import app.res.ChatFeedEntry
import app.res.ResourceIds
import com.salesforce.android.smi.ui.internal.theme.icons
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Routing logic to the [ChatFeedScreen].
 *
 * @param backStackEntry A [NavBackStackEntry] that contains the `entryId` argument.
 * @param globalState Provides the default exit and navigation callbacks and the UI configuration.
 * @param sharedViewModel The [ChatFeedViewModel]
 * @param viewComponents Interface to display components that are placed at specific places in the [ChatFeedScreen]
 * @param onExit Callback invoked on back press and when leaving the [ChatFeedScreen]
 * @param onNavigate Callback to use [SMIGlobalState] to handle navigation of task
 * @param entryId String value that aligns with `entryId` parameter
 *
 * @see ChatFeedScreenState
 * @see ChatFeedViewModel
 * @see ViewComponents
 */
@Composable
internal fun ChatFeedRoute(
    backStackEntry: NavBackStackEntry,
    globalState: SMIGlobalState,
    sharedViewModel: ChatFeedViewModel,
    viewComponents: ViewComponents,
    onExit: () -> Unit = globalState.onExit,
    onNavigate: (ChatFeedDestination) -> Unit = globalState::navigate,
    entryId: String? = backStackEntry.arguments?.getString("entryId"),
    openUrl: (String) -> Unit,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
) {
    // The system back press is routed to the same onExit that the toolbar back arrow receives,
    // instead of the default back handling.
    BackHandler {
        onExit.invoke()
    }
    // The context is read during composition because the onSend lambda needs it later for
    // sendAttachments, and LocalContext cannot be read from inside that callback.
    val context = LocalContext.current

    // The paging flow is collected here because LazyPagingItems belongs to composition.
    // setPagingItems is handed to the local extension as its update block.
    val pagingItems = sharedViewModel.pagingData.collectAsLazyPagingItems(
        updateBlock = sharedViewModel::setPagingItems,
    )

    // collectAsStateWithLifecycle collects only while the owner is at least STARTED. Each
    // delegated value recomposes the route when its flow emits.
    val feedState by sharedViewModel.typingIndicatorFlow.collectAsStateWithLifecycle()
    val notificationState by sharedViewModel.notificationBadgeState.collectAsStateWithLifecycle()
    val networkIndicatorState by sharedViewModel.networkIndicatorFlow.collectAsStateWithLifecycle()
    val isConnected by sharedViewModel.connectivityFlow.collectAsStateWithLifecycle()
    val latestEntry by sharedViewModel.latestEntryFlow.collectAsStateWithLifecycle()
    // This single loading result is turned into the three separate loading and mid-session flags
    // of the screen state below.
    val loadingState by sharedViewModel.loadingStateResult.collectAsStateWithLifecycle()

    // Unlike the values above, this is read as a plain property and is not collected from a flow.
    val sessionTimeout = sharedViewModel.sessionTimeout

    // Only start event stream when lifecycle state is STARTED
    EventStreamEffect(
        lifecycleOwner = lifecycleOwner,
        onStart = sharedViewModel::startStream,
        onStop = sharedViewModel::stopStream,
    )

    // isLoading is true for both Loading and DorveNo. For example, MidSessionDorveNoRequired gives
    // isLoading false and isMidSessionRequired true, so the feed is shown rather than the
    // placeholder. The onSend lambda sends the text first and then the attachments, in that order.
    ChatFeedScreen(
        state = ChatFeedScreenState(
            isLoading = loadingState == ChatFeedStateManager.LoadingStateResult.Loading || loadingState == ChatFeedStateManager.LoadingStateResult.DorveNo,
            sessionTimeout = sessionTimeout,
            isMidSessionRequired = loadingState == ChatFeedStateManager.LoadingStateResult.MidSessionDorveNoRequired,
            isMidSessionSubmitted = loadingState == ChatFeedStateManager.LoadingStateResult.MidSessionDorveNoSubmitted,
            endUserToAgent = globalState.uiConfiguration.attachmentConfiguration.endUserToAgent,
            feedState = feedState,
            notificationBadge = notificationState,
            networkIndicator = networkIndicatorState,
            isConnected = isConnected,
            entryId = entryId,
            feedEntry = latestEntry,
        ),
        pagingItems = pagingItems,
        viewComponents = viewComponents,
        onSend = { message, attachments ->
            sharedViewModel.sendMessage(message)
            sharedViewModel.sendAttachments(context, attachments)
        },
        onRead = sharedViewModel::readEntry,
        onRetry = { entry ->
            sharedViewModel.retryEntry(entry, false)
        },
        onExit = onExit,
        onNavigate = onNavigate,
        onMidSessionStart = sharedViewModel::startMidSessionDorveNo,
        onSelection = sharedViewModel::sendReply,
        sendTypingEvent = { sharedViewModel.sendTypingEvent() },
        openUrl = openUrl,
    )
}

/**
 * EventStreamEffect uses this logger to write every lifecycle event at INFO level.
 */
private val logger = Logger.getLogger("ChatFeedScreen")

/**
 * Holds no state of its own apart from the focus manager. Everything it draws comes from state,
 * and every user action leaves through one of the callbacks.
 */
@Composable
internal fun ChatFeedScreen(
    state: ChatFeedScreenState,
    pagingItems: LazyPagingItems<ChatFeedEntry>,
    viewComponents: ViewComponents,
    onSend: (message: String, attachments: List<Uri>) -> Unit,
    onRead: (ChatFeedEntry.ConversationEntryModel) -> Unit,
    onRetry: (ChatFeedEntry.ConversationEntryModel) -> Unit,
    onExit: () -> Unit,
    onNavigate: (ChatFeedDestination) -> Unit,
    onMidSessionStart: () -> Unit,
    onSelection: (OptionItem) -> Unit,
    sendTypingEvent: () -> Unit,
    openUrl: (String) -> Unit,
) {
    // The options action only fades in once loading ends. Its exit is None, so it disappears at
    // once if loading starts again.
    ScreenScaffold(
        titleRes = ResourceIds.heading,
        onBack = onExit,
        actions = {
            AnimatedVisibility(visible = !state.isLoading, enter = fadeIn(), exit = ExitTransition.None) {
                ChatFeedTopBarActions(
                    onNavigate = onNavigate,
                )
            }
        }
    ) { innerPadding, showSnackBar ->
        val focusManager = LocalFocusManager.current
        // A Box stacks the feed and the placeholder in the same area, so one can fade over the
        // other during the switch.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            // This pairs with the placeholder below using opposite transitions. When loading ends,
            // the placeholder fades out while the feed fades in. When loading starts again, the
            // feed vanishes at once and the placeholder appears at once.
            AnimatedVisibility(
                visible = !state.isLoading,
                enter = fadeIn(),
                exit = ExitTransition.None,
            ) {
                Column(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // A tap on the column area drops focus from the input field. The
                            // pointerInput key is Unit, so the detector is set up once and not
                            // restarted on recomposition.
                            detectTapGestures(onTap = {
                                focusManager.clearFocus()
                            })
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Receives both the paged history and the latest single entry, plus the
                    // typing, badge and network states collected by the route.
                    ChatFeed(
                        sessionTimeout = state.sessionTimeout,
                        pagingItems = pagingItems,
                        feedState = state.feedState,
                        notificationBadgeState = state.notificationBadge,
                        networkIndicatorState = state.networkIndicator,
                        isConnected = state.isConnected,
                        entryId = state.entryId,
                        messageEntry = state.feedEntry,
                        viewComponents = viewComponents,
                        onRead = onRead,
                        onRetry = onRetry,
                        onNavigate = onNavigate,
                        onSelection = onSelection,
                        openUrl = openUrl,
                    )
                    // showAttachButton follows the endUserToAgent attachment setting. showSnackBar
                    // comes from the scaffold so the bar can report messages through it.
                    ChatFeedInputBar(
                        isChatActive = state.isMidSessionRequired,
                        isDorveNoRequired = state.isMidSessionSubmitted,
                        showAttachButton = state.endUserToAgent,
                        onSend = onSend,
                        onMidSessionStart = onMidSessionStart,
                        sendTypingEvent = sendTypingEvent,
                        showSnackBar = showSnackBar,
                    )
                }
            }
            AnimatedVisibility(
                visible = state.isLoading,
                enter = EnterTransition.None,
                exit = fadeOut(),
            ) {
                // The placeholder gets the same endUserToAgent flag that the input bar uses for
                // its attach button.
                LoadingFeedPlaceholder(state.endUserToAgent)
            }
        }
    }
}

/**
 * The only top bar action: a button that asks the caller to navigate to OptionsDestination.
 */
@Composable
private fun ChatFeedTopBarActions(
    onNavigate: (ChatFeedDestination) -> Unit,
) {
    IconButton(onClick = { onNavigate(ChatFeedDestination.OptionsDestination) }) {
        Icon(MaterialTheme.icons.optionsMenu, contentDescription = "Options")
    }
}

/**
 * The effect is keyed on lifecycleOwner, so a new owner disposes the old observer and registers a
 * fresh one. Adding an observer to a lifecycle that is already started replays the events up to
 * its current state, so onStart runs at once in that case.
 */
@Composable
private fun EventStreamEffect(
    lifecycleOwner: LifecycleOwner,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onEvent: ((Lifecycle.Event) -> Unit)? = null,
) {
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            logger.log(Level.INFO, "Lifecycle: $event")

            // Only ON_START and ON_STOP drive the stream. For example, moving the app to the
            // background calls onStop, and returning calls onStart again.
            when (event) {
                Lifecycle.Event.ON_START -> {
                    onStart.invoke()
                }

                Lifecycle.Event.ON_STOP -> {
                    onStop.invoke()
                }

                else -> {
                    // Do nothing
                }
            }
            // onEvent receives every event, including ON_START and ON_STOP, after the start or
            // stop call. When it is left null, nothing extra happens.
            onEvent?.invoke(event)
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // The observer is removed when the effect leaves composition or the owner changes.
            // Without this it would keep calling onStart and onStop for a screen that is gone.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
