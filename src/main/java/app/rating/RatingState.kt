/*
 * Two-value state telling the rating UI whether it is visible.
 */
package app.rating

sealed class RatingState {
    object Hidden : RatingState()
    object Shown : RatingState()
}
