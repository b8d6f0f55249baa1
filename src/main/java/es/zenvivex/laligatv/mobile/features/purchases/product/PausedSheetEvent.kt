/*
 * Closed set of three singleton events, so a when over them can be exhaustive.
 */
package es.zenvivex.laligatv.mobile.features.purchases.product

sealed class PausedSheetEvent {

    object PausedSheetDismiss : PausedSheetEvent()

    object PausedSheetResume : PausedSheetEvent()

    object PausedSheetCancel : PausedSheetEvent()

}
