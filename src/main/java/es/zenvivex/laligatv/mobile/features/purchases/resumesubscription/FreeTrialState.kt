/*
 * Marks whether a free trial can be offered for a product.
 */
package es.zenvivex.laligatv.mobile.features.purchases.resumesubscription

sealed class FreeTrialState {
    class Available(val freeTrialAvailable: Boolean) : FreeTrialState()
}
