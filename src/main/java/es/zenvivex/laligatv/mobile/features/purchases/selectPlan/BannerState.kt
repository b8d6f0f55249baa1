/*
 * Sealed state type whose single case records whether a banner shows.
 */
package es.zenvivex.laligatv.mobile.features.purchases.selectPlan

sealed class BannerState {
    class BannerVisible(val visible: Boolean): BannerState()
}
