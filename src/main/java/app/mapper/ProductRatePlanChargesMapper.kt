/*
 * Converts product rate plan charges between the domain model, the local storage entity and the
 * remote DTO, and turns billing periods between enum values and strings along the way. The local
 * entity stores both period fields as uppercase text, while text from the DTO is parsed by
 * case-insensitive matching. Null inputs, whether a list, a charge or one of its fields, become
 * empty strings, UNKNOW periods or empty lists instead of failing.
 */
package app.mapper

import app.model.ProductRatePlanChargeBO
import es.zenvivex.laligatvott.domain.enums.BillingPeriodTypeBO
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductRatePlanChargesDto

//--------------------------------------------
// ENUMS
//--------------------------------------------
fun BillingPeriodTypeBO.toBillingPeriodString(): String {
    // Only MONTHS and YEARS get their own names here, so WEEKS or DAYS come out as "UNKNOW", e.g.
    // WEEKS -> "UNKNOW".
    return when (this) {
        BillingPeriodTypeBO.MONTHS -> "MONTHS"
        BillingPeriodTypeBO.YEARS -> "YEARS"
        else -> "UNKNOW"
    }
}

fun String.toBillingPeriod(): BillingPeriodTypeBO {
    // Accepts only "month" and "annual" in any letter case, e.g. "Annual" -> YEARS; plural forms
    // such as "months" give UNKNOW.
    return when (this.lowercase()) {
        "month" -> BillingPeriodTypeBO.MONTHS
        "annual" -> BillingPeriodTypeBO.YEARS
        else -> BillingPeriodTypeBO.UNKNOW
    }
}

fun BillingPeriodTypeBO.toBillingPeriodStringExtended(): String {
    return when (this) {
        BillingPeriodTypeBO.MONTHS -> "MONTHS"
        BillingPeriodTypeBO.YEARS -> "YEARS"
        BillingPeriodTypeBO.WEEKS -> "WEEKS"
        BillingPeriodTypeBO.DAYS -> "DAYS"
        else -> "UNKNOW"
    }
}

fun String.toBillingPeriodExtended(): BillingPeriodTypeBO {
    // Lowercasing lets the uppercase names written by toBillingPeriodStringExtended parse back,
    // e.g. "WEEKS" -> "weeks" -> WEEKS.
    return when (this.lowercase()) {
        "months" -> BillingPeriodTypeBO.MONTHS
        "weeks" -> BillingPeriodTypeBO.WEEKS
        "days" -> BillingPeriodTypeBO.DAYS
        "years" -> BillingPeriodTypeBO.YEARS
        else -> BillingPeriodTypeBO.UNKNOW
    }
}

// LIST CONVERSIONS
fun List<ProductRatePlanChargeBO>?.toLocalCharges(): List<ProductRatePlanCharges> {
    return this?.map { it.toLocalCharge() } ?: emptyList()
}

/**
 * A null list gives an empty list, but null elements stay as null entries, so the result has the
 * same size as the input.
 */
fun List<ProductRatePlanCharges?>?.toDomainCharges(): List<ProductRatePlanChargeBO?> {
    return this?.map { it?.toDomainCharge() } ?: emptyList()
}

fun List<ProductRatePlanChargesDto>?.toDomainChargesFromDto(): List<ProductRatePlanChargeBO> {
    return this?.map { it.toDomainChargeFromDto() } ?: emptyList()
}

//--------------------------------------------
// BO -> Local
//--------------------------------------------
fun ProductRatePlanChargeBO?.toLocalCharge(): ProductRatePlanCharges {
    // A null receiver still yields an entity: strings become "", and the periods fall back to
    // UNKNOW, so they are stored as "UNKNOW".
    return ProductRatePlanCharges(
        id = this?.id ?: "",
        name = this?.name ?: "",
        type = ChargesTypeWrapper(this?.type.toString()).toEnum(),
        model = this?.model ?: "",
        billingPeriod = (this?.billingPeriod ?: BillingPeriodTypeBO.UNKNOW).toBillingPeriodString(),
        pricing = this?.pricing.toPricingEntity(),
        upToPeriods = this?.upToPeriods ?: "",
        upToPeriodsType = (this?.upToPeriodsType ?: BillingPeriodTypeBO.UNKNOW).toBillingPeriodStringExtended()
    )
}

//--------------------------------------------
// Local -> BO
//--------------------------------------------
fun ProductRatePlanCharges.toDomainCharge(): ProductRatePlanChargeBO {
    return ProductRatePlanChargeBO(
        id = this.id,
        name = this.name,
        type = ChargesTypeWrapper(this.type.name).toBO(),
        model = this.model,
        billingPeriod = this.billingPeriod.toBillingPeriod(),
        pricing = this.pricing.toPricingBO(),
        upToPeriods = this.upToPeriods,
        upToPeriodsType = this.upToPeriodsType.toBillingPeriodExtended()
    )
}

//--------------------------------------------
// DTO -> BO
//--------------------------------------------
fun ProductRatePlanChargesDto?.toDomainChargeFromDto(): ProductRatePlanChargeBO {
    // Uses the same defaults as toLocalCharge; a missing billingPeriod becomes "" and then UNKNOW.
    return ProductRatePlanChargeBO(
        id = this?.id ?: "",
        name = this?.name ?: "",
        type = ChargesTypeWrapper(this?.type).toBO(),
        model = this?.model ?: "",
        billingPeriod = (this?.billingPeriod ?: "").toBillingPeriod(),
        pricing = this?.pricing.toPricingBO(),
        upToPeriods = this?.upToPeriods ?: "",
        upToPeriodsType = (this?.upToPeriodsType ?: "").toBillingPeriodExtended()
    )
}
