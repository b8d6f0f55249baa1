/*
 * One offer detail line, a text tagged with an OfferDetailTypeBo kind.
 */
package app.model

import es.zenvivex.laligatvott.domain.enums.OfferDetailTypeBo

data class OfferDetail2(
    val type: OfferDetailTypeBo,
    val text: String
) {
    override fun toString(): String = "OfferDetailBO(type=$type, text=$text)"
}
