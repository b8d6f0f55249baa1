/*
 * Groups offer detail lines, one promotion and footer text, all defaulting to empty.
 */
package app.model

data class Offer2(
    val details: List<OfferDetail2> = emptyList(),
    val promotion: OfferPromotion2 = OfferPromotion2(),
    val footerText: String = ""
) {
    override fun toString(): String = "OfferBO(detail=$details, promotion=$promotion, footerText=$footerText)"
}
