/*
 * Sealed purchase-sheet state: closed, loading, error, or Purchase, which alone carries data, the
 * sku and a VideoBO.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class PurchaseSheetState {
    object Closed : PurchaseSheetState()
    class Purchase(val sku: String, val video: VideoBO) : PurchaseSheetState()
    object Loading : PurchaseSheetState()
    object Error : PurchaseSheetState()
}
