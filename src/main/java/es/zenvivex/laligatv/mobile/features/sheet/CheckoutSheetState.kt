/*
 * Sealed checkout outcome with two payload-free cases: paid or failed.
 */
package es.zenvivex.laligatv.mobile.features.sheet

sealed class CheckoutSheetState {
    object Paid : CheckoutSheetState()
    object Failed : CheckoutSheetState()
}
