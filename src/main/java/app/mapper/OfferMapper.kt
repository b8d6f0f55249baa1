/*
 * Converts a nullable offer DTO into Offer2, mapping the details one by one; any missing part
 * becomes empty.
 */
package app.mapper

import app.model.Offer2
import app.model.OfferDetail2
import app.model.OfferPromotion2
import es.zenvivex.laligatvott.remotedata.dto.subscription.OfferDTO
import es.zenvivex.laligatvott.remotedata.dto.subscription.OfferDetailItemDTO
import es.zenvivex.laligatvott.remotedata.dto.subscription.OfferPromotionItemDTO

fun OfferDTO?.toOffer(): Offer2 {
    return Offer2 (
        details = this?.details?.map { offerDetailItemDTO ->
            offerDetailItemDTO.toDetailItem()
        }.orEmpty(),
        promotion = this?.promotion.toPromotion(),
        footerText = this?.footerText.orEmpty()
    )
}

fun OfferDetailItemDTO.toDetailItem() = OfferDetail2 (
    type = this.type.orEmpty().toOfferDetailType(),
    text = this.text.orEmpty()
)

/**
 * A null promotion still yields an object holding two empty strings.
 */
fun OfferPromotionItemDTO?.toPromotion() = OfferPromotion2 (
    type  = this?.type.orEmpty(),
    promotionText = this?.promotionText.orEmpty()
)
