/*
 * Carries purchase screen UI updates: whether the button is enabled, or which texts to show.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import app.model.LastItemSubscription

sealed class PurchaseUiState2 {
    class ButtonState(
        val enable: Boolean,
    ) : PurchaseUiState2()

    class TextsState(
        val texts: LastItemSubscription,
    ) : PurchaseUiState2()
}
