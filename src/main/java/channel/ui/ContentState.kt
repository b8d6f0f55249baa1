/*
 * A sealed content state whose only case, Empty, is a singleton.
 */
package channel.ui

sealed class ContentState {
    object Empty : ContentState()
}
