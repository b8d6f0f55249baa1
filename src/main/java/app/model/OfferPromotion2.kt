/*
 * A promotion's type and text, both empty strings by default.
 */
package app.model

data class OfferPromotion2(
    val type: String = "",
    val promotionText: String = ""
) {
    override fun toString(): String = "OfferPromotionBO(type=$type, promotionText=$promotionText)"
}
