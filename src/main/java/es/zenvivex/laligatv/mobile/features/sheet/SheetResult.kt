package es.zenvivex.laligatv.mobile.features.sheet

/**
 * Two data-free outcomes a sheet can end with: confirmed or dismissed.
 */
sealed class SheetResult {
    object Confirmed : SheetResult()
    object Dismissed : SheetResult()
}
