package com.salesforce.android.smi.ui

import androidx.compose.runtime.Composable
import app.res.ChatFeedEntry

/**
 * The ViewComponents interface acts as a view generation factory. Generated views will surround the provided
 * view / content
 *
 */
interface ViewComponents {

    /**
     * Allows the user to generate a new [Composable] and append the provided view (content)
     *
     * @param entry The [ChatFeedEntry] whose view will be generated.
     * @param content provided view / the [Composable] function needing to be wrapped
     *
     */
    @Composable
    fun ChatFeedEntry(
        entry: ChatFeedEntry,
        content: @Composable () -> Unit
    ) = content()

    /**
     * The default implementation overrides nothing. ChatFeedEntry therefore just invokes content,
     * and each entry renders with no surrounding view.
     */
    companion object {
        /**
         * Returns the default implementation of [ViewComponents]
         */
        val defaultImpl: ViewComponents = object : ViewComponents {}
    }
}
