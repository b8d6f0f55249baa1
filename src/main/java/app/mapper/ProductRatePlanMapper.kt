/*
 * Converts a single product rate plan between three forms: the remote DTO, the domain
 * ProductRatePlan2 and the local ProductRatePlan entity. dtoToBo goes from DTO to domain, toEntity
 * from domain to entity, and toBo from entity back to domain. chargesFromDto and chargesFromBo
 * pick the one charge that is kept. When a nullable receiver is null, the result is filled with
 * empty strings, zeros and false.
 */
package app.mapper

import app.model.ProductRatePlan2
import app.model.ProductRatePlanChargeBO
import es.zenvivex.laligatvott.localData.entities.ProductRatePlan
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductRatePlanDto

// Uses the single charge when present, otherwise the first entry of the charge list.
fun ProductRatePlanDto?.chargesFromDto() : ProductRatePlanChargeBO =
    if (this?.productRatePlanCharges != null)
        this.productRatePlanCharges.toDomainChargeFromDto()
    else this?.listProductRatePlanCharges?.takeIf { it.isNotEmpty() }?.first()?.toDomainChargeFromDto()
        ?: this?.productRatePlanCharges.toDomainChargeFromDto()

// Uses the single charge when present, otherwise the first entry of the charge list.
fun ProductRatePlan2?.chargesFromBo() : ProductRatePlanCharges =
    if (this?.productRatePlanCharges != null)
        /**
         * This follows the same choice as chargesFromDto, but it produces the local charge entity
         * through toLocalCharge.
         */
        this?.productRatePlanCharges.toLocalCharge()
    else this?.listProductRatePlanCharges?.takeIf { it.isNotEmpty() }?.first()?.toLocalCharge()
        ?: this?.productRatePlanCharges.toLocalCharge()


/**
 * Only the one charge chosen by chargesFromBo is stored; listProductRatePlanCharges is not
 * written. Inside with(this), chargesFromBo() runs on the possibly null receiver.
 */
fun ProductRatePlan2?.toEntity(): ProductRatePlan{
    with(this){
        return ProductRatePlan(
            id = this?.id.orEmpty(),
            status = this?.status.orEmpty(),
            name = this?.name.orEmpty(),
            description = this?.description.orEmpty(),
            effectiveStartDate = this?.effectiveStartDate.orEmpty(),
            effectiveEndDate = this?.effectiveEndDate.orEmpty(),
            contractEffective = this?.contractEffective.orEmpty(),
            promotionCodeC = this?.promotionCodeC.orEmpty(),
            periodogratuitoC = this?.periodogratuitoC ?: 0,
            productRatePlanCharges = chargesFromBo(),
            pesoC = this?.pesoC ?: 0,
            ratePlanTypeC = this?.ratePlanTypeC.orEmpty(),
            sku = this?.sku.orEmpty(),
            isInstallment = this?.isInstallment ?: false
        )
    }
}


/**
 * Entity fields are passed through without null defaults, and listProductRatePlanCharges is left
 * at its constructor default, so a round trip through toEntity loses the charge list.
 */
fun ProductRatePlan.toBo(): ProductRatePlan2{
    with(this){
        return ProductRatePlan2(
            id = this.id,
            status = this.status,
            name = this.name,
            description = this.description,
            effectiveStartDate = this.effectiveStartDate,
            effectiveEndDate = this.effectiveEndDate,
            contractEffective = this.contractEffective,
            promotionCodeC = this.promotionCodeC,
            periodogratuitoC = this.periodogratuitoC,
            productRatePlanCharges = this.productRatePlanCharges.toDomainCharge(),
            pesoC = this.pesoC,
            ratePlanTypeC = this.ratePlanTypeC,
            sku = this.sku,
            isInstallment = this.isInstallment
        )
    }
}

/**
 * Unlike the entity mapping, this keeps both the chosen single charge and the whole charge list
 * converted from the DTO.
 */
fun ProductRatePlanDto?.dtoToBo(): ProductRatePlan2 {
    val dto = this
    with(dto) {
        return ProductRatePlan2(
            id = this?.id.orEmpty(),
            status = this?.status.orEmpty(),
            name = this?.name.orEmpty(),
            description = this?.description.orEmpty(),
            effectiveStartDate = this?.effectiveStartDate.orEmpty(),
            effectiveEndDate = this?.effectiveEndDate.orEmpty(),
            contractEffective = this?.contractEffective.orEmpty(),
            promotionCodeC = this?.promotionCodeC.orEmpty(),
            periodogratuitoC = this?.periodogratuitoC ?: 0,
            productRatePlanCharges = chargesFromDto(),
            listProductRatePlanCharges = this?.listProductRatePlanCharges.toDomainChargesFromDto(),
            pesoC = this?.pesoC ?: 0,
            ratePlanTypeC = this?.ratePlanTypeC.orEmpty(),
            sku = this?.sku.orEmpty(),
            isInstallment = this?.isInstallment ?: false
        )
    }
}
