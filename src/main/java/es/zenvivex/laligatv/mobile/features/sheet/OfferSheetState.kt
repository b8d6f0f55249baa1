/*
 * Sealed answer to an offer sheet: accepted or declined, no payload.
 */
package es.zenvivex.laligatv.mobile.features.sheet

sealed class OfferSheetState {
    object Accept : OfferSheetState()
    object Decline : OfferSheetState()
}
