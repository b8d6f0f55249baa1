/*
 * Sealed rating-sheet state with three payload-free cases: opened, submit, dismissed.
 */
package es.zenvivex.laligatv.mobile.features.sheet

sealed class RatingSheetState {
    object Opened : RatingSheetState()
    object Submit : RatingSheetState()
    object Dismissed : RatingSheetState()
}
