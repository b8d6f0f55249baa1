/*
 * Lists the two outcomes of the error sheet: confirm or cancel.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

sealed class ErrorSheetEvent {
    object Confirm : ErrorSheetEvent()
    object Cancel : ErrorSheetEvent()
}
