/*
 * Closed set of three payload-free purchase actions, so a when over them can be exhaustive.
 */
package es.zenvivex.laligatv.mobile.features.purchases

sealed class PurchaseAction {

    object PurchaseActionStart : PurchaseAction()
    object PurchaseActionResume : PurchaseAction()
    object PurchaseActionComplete : PurchaseAction()
}
