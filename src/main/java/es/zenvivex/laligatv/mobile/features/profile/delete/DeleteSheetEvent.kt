/*
 * Lists the two outcomes a delete sheet's view model can emit: dismiss or confirm.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

sealed class DeleteSheetEvent {
    object Dismiss : DeleteSheetEvent()
    object Confirm : DeleteSheetEvent()
}
