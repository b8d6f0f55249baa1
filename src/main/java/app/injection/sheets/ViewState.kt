/*
 * Sealed view state type whose only shown case is Idle.
 */
package app.injection.sheets

sealed class ViewState {
    object Idle : ViewState()
}
