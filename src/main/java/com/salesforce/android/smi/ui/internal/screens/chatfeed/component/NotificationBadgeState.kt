package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

/**
 * Selects the badge's content, and None hides the badge entirely.
 */
enum class NotificationBadgeState {
    None,
    Message,
    Typing,
}
