/*
 * Converts subscription rate plans, singly and in lists, between the remote DTO, the domain
 * ProductRatePlansBO and the local ProductRatePlans entity. Each direction maps the description
 * through its own mapper and the charges through the list charge mappers. It also passes the rate
 * plan code string through RatePlanTypeHolder to get the typed ratePlanTypeC.
 */
package app.mapper

import app.model.ProductRatePlansBO
import app.model.ProductRatePlansDescriptionBO
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductRatePlansDto

/**
 * Null entries stay null, so the output keeps the positions of the input list.
 */
fun List<ProductRatePlansBO?>.toEntities() = map { it?.toEntity() }

fun List<ProductRatePlansDto>.dtoListToBos(): List<ProductRatePlansBO> = map { it.dtoToBo() }

/**
 * Null entries stay null here as well, keeping list positions.
 */
fun List<ProductRatePlans?>.toBos() = map { it?.toBo() }


/**
 * The rate plan code string is stored twice: raw as ratePlanCode__c and through RatePlanTypeHolder
 * as ratePlanTypeC.
 */
fun ProductRatePlansBO.toEntity(): ProductRatePlans {
    return ProductRatePlans(
        id = this.id,
        status = this.status,
        name = this.name,
        description = this.description.toEntity(),
        effectiveStartDate = this.effectiveStartDate,
        effectiveEndDate = this.effectiveEndDate,
        ratePlanTypeC = RatePlanTypeHolder(this.ratePlanCodeC).toRatePlanTypeC(),
        periodoGratuito__c = this.periodoGratuitoC,
        pesoC = this.pesoC,
        ratePlanCode__c = this.ratePlanCodeC,
        productRatePlanCharges = this.productRatePlanCharges.toLocalCharges(),
        isInstallment = this.isInstallment
    )
}



/**
 * ratePlanCodeC is read back from ratePlanCode__c, not from ratePlanTypeC.
 */
fun ProductRatePlans.toBo(): ProductRatePlansBO {
    return ProductRatePlansBO(
        id = this.id.orEmpty(),
        status = this.status.orEmpty(),
        name = this.name.orEmpty(),
        description = this.description.toBo(),
        effectiveStartDate = this.effectiveStartDate.orEmpty(),
        effectiveEndDate = this.effectiveEndDate.orEmpty(),
        ratePlanCodeC = this.ratePlanCode__c.orEmpty(),
        periodoGratuitoC = this.periodoGratuito__c,
        pesoC = this.pesoC,
        productRatePlanCharges = this.productRatePlanCharges.toDomainCharges().filterNotNull(),
        ratePlanTypeC = RatePlanTypeHolder(this.ratePlanTypeC.toString()).toRatePlanTypeCBO(),
        isInstallment = this.isInstallment
    )
}

/**
 * A null description gives an empty ProductRatePlansDescriptionBO, and text that fails to parse
 * also ends up with empty labels. ratePlanCodeC takes the DTO's ratePlanTypeC string. When that
 * value is null, toString() passes the text "null" to RatePlanTypeHolder instead of an empty
 * string.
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
            ratePlanCodeC = this?.ratePlanTypeC.orEmpty(),
            periodoGratuitoC = this?.periodoGratuitoC ?: 0,
            productRatePlanCharges = this?.productRatePlanChargesDto.toDomainChargesFromDto(),
            pesoC = this?.pesoC ?: 0,
            ratePlanTypeC = RatePlanTypeHolder(this?.ratePlanTypeC.toString()).toRatePlanTypeCBO(),
            isInstallment = this?.isInstallment ?: false
        )
    }
}
