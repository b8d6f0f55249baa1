/*
 * Defines the single confirm event a confirmation sheet's view model emits.
 */
package es.zenvivex.laligatv.mobile.features.profile.delete

sealed class ConfirmSheetEvent {
    object Confirm : ConfirmSheetEvent()
}
