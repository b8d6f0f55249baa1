package com.salesforce.android.smi.ui.internal.screens.dorveno

/**
 * Defines the discrete states of pre-chat.
 */
internal enum class DorveNoViewMode(private val value: Int) {
    /**
     * Pre-chat shown when starting a new conversation.
     */
    ConversationStart(0),

    /**
     * Pre-chat shown at the start of a session.
     */
    SessionStart(1),

    /**
     * Receipt shown after submission; the submit button is hidden.
     */
    SubmissionReceipt(2),
}
