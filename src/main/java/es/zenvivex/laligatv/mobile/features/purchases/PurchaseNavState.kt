/*
 * Names the four destinations the purchase flow can navigate to: loading, teams, seasons and
 * error.
 */
package es.zenvivex.laligatv.mobile.features.purchases

sealed class PurchaseNavState {
    object ShowLoadingNav : PurchaseNavState()

    object ShowTeamsNav : PurchaseNavState()

    object ShowSeasonsNav : PurchaseNavState()

    object ShowErrorNav : PurchaseNavState()
}
