/*
 * Sealed price state; regular and discounted cases each hold a String price.
 */
package es.zenvivex.laligatv.mobile.features.sheet

sealed class PriceSheetState {
    class Regular(val price: String) : PriceSheetState()
    class Discounted(val price: String) : PriceSheetState()
}
