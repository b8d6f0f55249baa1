/*
 * The three display states of a form response bubble, each with its own message and icon.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

internal enum class FormResponseState {
    Loading,
    Error,
    Submitted,
}
