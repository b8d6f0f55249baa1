package app.mapper

import app.model.ProductRatePlansBO
import app.model.ProductRatePlansDescriptionBO
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductRatePlansDto

/**
 * Null entries stay null at the same index instead of being dropped.
 */
fun List<ProductRatePlansBO?>.toEntities() = map { it?.toEntity() }

fun List<ProductRatePlansDto>.dtoListToBos(): List<ProductRatePlansBO> = map { it.dtoToBo() }

fun List<ProductRatePlans?>.toBos() = map { it?.toBo() }


/**
 * The ratePlanType string is stored twice: raw as ratePlanCode and through RatePlanTypeHolder as
 * ratePlanTypeC.
 */
fun ProductRatePlansBO.toEntity(): ProductRatePlans {
    return ProductRatePlans(
        id = this.id,
        status = this.status,
        name = this.name,
        description = this.description.toEntity(),
        effectiveStartDate = this.effectiveStartDate,
        effectiveEndDate = this.effectiveEndDate,
        ratePlanTypeC = RatePlanTypeHolder(this.ratePlanType.toString()).toRatePlanTypeC(),
        periodoGratuito = this.freePeriod,
        pesoC = this.weight,
        ratePlanCode = this.ratePlanType.toString(),
        productRatePlanCharges = this.productRatePlanCharges.toLocalCharges(),
        isInstallment = this.installment
    )
}



/**
 * ratePlanType is read back from ratePlanCode, not from ratePlanTypeC.
 */
fun ProductRatePlans.toBo(): ProductRatePlansBO {
    return ProductRatePlansBO(
        id = this.id.orEmpty(),
        status = this.status.orEmpty(),
        name = this.name.orEmpty(),
        description = this.description.toBo(),
        effectiveStartDate = this.effectiveStartDate.orEmpty(),
        effectiveEndDate = this.effectiveEndDate.orEmpty(),
        ratePlanType = this.ratePlanCode.orEmpty(),
        freePeriod = this.periodoGratuito,
        weight = this.pesoC,
        productRatePlanCharges = this.productRatePlanCharges.toDomainCharges(),
        ratePlanTypeC = RatePlanTypeHolder(this.ratePlanTypeC.toString()).toRatePlanTypeCBO(),
        installment = this.isInstallment
    )
}

/**
 * A null ratePlanTypeC reaches RatePlanTypeHolder as the string "null", since toString on a null
 * value gives that. A missing or unparseable description gives an empty
 * ProductRatePlansDescriptionBO.
 */
fun ProductRatePlansDto?.dtoToBo(): ProductRatePlansBO {
    with(this) {
        return ProductRatePlansBO(
            id = this?.id.orEmpty(),
            status = this?.status.orEmpty(),
            name = this?.name.orEmpty(),
            description = this?.description?.parseDescription()?.toBo() ?:ProductRatePlansDescriptionBO(),
            effectiveStartDate = this?.effectiveStartDate.orEmpty(),
            effectiveEndDate = this?.effectiveEndDate.orEmpty(),
            ratePlanType = this?.ratePlanTypeC.orEmpty(),
            freePeriod = this?.periodoGratuitoC ?: 0,
            productRatePlanCharges = this?.productRatePlanChargesDto.toDomainChargesFromDto(),
            weight = this?.pesoC ?: 0,
            ratePlanTypeC = RatePlanTypeHolder(this?.ratePlanTypeC.toString()).toRatePlanTypeCBO(),
            installment = this?.isInstallment ?: false
        )
    }
}
