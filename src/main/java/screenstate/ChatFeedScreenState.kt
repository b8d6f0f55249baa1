package screenstate

import app.res.ChatFeedEntry
import com.salesforce.android.smi.ui.internal.common.domain.NetworkIndicatorManager
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.NotificationBadgeState

/** What the chat feed screen draws, gathered by ChatFeedRoute from the view model's flows. */
internal data class ChatFeedScreenState(
    val isLoading: Boolean,
    val sessionTimeout: Long,
    val isMidSessionRequired: Boolean,
    val isMidSessionSubmitted: Boolean,
    val endUserToAgent: Boolean,
    val feedState: ChatFeedEntry.ChatFeedEntryState?,
    val notificationBadge: NotificationBadgeState,
    val networkIndicator: NetworkIndicatorManager.NetworkIndicatorState,
    val isConnected: Boolean,
    val entryId: String?,
    val feedEntry: ChatFeedEntry?,
)
