/*
 * Chooses the preferred rate plan charge for a product or group. Within one plan, only free
 * charges count, grouped by their lowercased upToPeriodsType, and the lowest upToPeriods in the
 * longest unit present wins. Across plans, the candidate with the longest billingPeriod wins.
 * Extension properties expose the period count and unit as strings.
 */
package app.subscriptions

import es.zenvivex.laligatvott.localData.entities.GroupProduct
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.ProductRatePlanCharges
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import java.util.Locale

/**
 * A null receiver or a null upToPeriods gives an empty string.
 */
val ProductRatePlanCharges?.value: String
    get() = this?.upToPeriods.orEmpty()

/**
 * Empty when isFreeCharge() is false, so selectPreferredCharges filters these charges out.
 */
val ProductRatePlanCharges.lowerUnit: String
    get() = if (isFreeCharge()) upToPeriodsType.lowercase() else ""

/**
 * Groups and products share the same selection over their plan list.
 */
fun GroupProduct.getGroupPreferredCharges(): ProductRatePlanCharges? =
    productRatePlans.selectLongestCharges()

fun Product.getProductPreferredCharges(): ProductRatePlanCharges? =
    productRatePlans.selectLongestCharges()

// Picks the preferred charges of each plan, longest billing period first.
fun List<ProductRatePlans?>.selectLongestCharges(): ProductRatePlanCharges? {
    // Null plans and plans with no candidate are dropped, and an empty result gives null. Ranks
    // are YEARS 4, MONTHS 3, WEEKS 2, DAYS 1 and anything else 0, compared without case. For
    // example, candidates in MONTHS and YEARS return the YEARS one.
    val longestPlanCharges = this
        .map { plans -> plans?.productRatePlanCharges?.selectPreferredCharges() }
        .filterNotNull()
        .sortedWith { c1, c2 ->
            val s1 = if (c1.billingPeriod.lowercase(Locale.getDefault()) == "YEARS".lowercase(Locale.getDefault())) 4
            else if (c1.billingPeriod.lowercase(Locale.getDefault()) == "MONTHS".lowercase(Locale.getDefault())) 3
            else if (c1.billingPeriod.lowercase(Locale.getDefault()) == "WEEKS".lowercase(Locale.getDefault())) 2
            else if (c1.billingPeriod.lowercase(Locale.getDefault()) == "DAYS".lowercase(Locale.getDefault())) 1
            else 0

            val s2 = if (c2.billingPeriod.lowercase(Locale.getDefault()) == "YEARS".lowercase(Locale.getDefault())) 4
            else if (c2.billingPeriod.lowercase(Locale.getDefault()) == "MONTHS".lowercase(Locale.getDefault())) 3
            else if (c2.billingPeriod.lowercase(Locale.getDefault()) == "WEEKS".lowercase(Locale.getDefault())) 2
            else if (c2.billingPeriod.lowercase(Locale.getDefault()) == "DAYS".lowercase(Locale.getDefault())) 1
            else 0

            // Swapping the operands sorts from high rank to low, and sortedWith is stable, so
            // equal ranks keep their plan order.
            s2.compareTo(s1)
        }
        .firstOrNull()

    return longestPlanCharges
}

/**
 * Sorts by upToPeriods read as an integer, smallest first, with a null result first; text that is
 * not numeric throws NumberFormatException.
 */
private val upToPeriodsOrder: Comparator<ProductRatePlanCharges?> =
    compareBy { charges -> charges?.upToPeriods?.toInt() }

fun List<ProductRatePlanCharges?>.selectPreferredCharges(): ProductRatePlanCharges? {
    // A null charge gives a null lowerUnit and never equals the unit name, so nulls never reach
    // the comparator.
    val annualPlanCharges = this
        .filter { charges -> charges?.lowerUnit == "YEARS".lowercase() }
        .sortedWith(upToPeriodsOrder)
        .toList()
    val monthPlanCharges = this
        .filter { charges -> charges?.lowerUnit == "MONTHS".lowercase() }
        .sortedWith(upToPeriodsOrder)
        .toList()
    val weekPlanCharges = this
        .filter { charges -> charges?.lowerUnit == "WEEKS".lowercase() }
        .sortedWith(upToPeriodsOrder)
        .toList()
    val dayPlanCharges = this
        .filter { charges -> charges?.lowerUnit == "DAYS".lowercase() }
        .sortedWith(upToPeriodsOrder)
        .toList()

    // For example, free charges of 7 DAYS and 1 WEEKS give the WEEKS one, and no match in any unit
    // gives null.
    val preferredCharges: ProductRatePlanCharges? =
        if (annualPlanCharges.isNotEmpty()) annualPlanCharges.first()
        else if (monthPlanCharges.isNotEmpty()) monthPlanCharges.first()
        else if (weekPlanCharges.isNotEmpty()) weekPlanCharges.first()
        else if (dayPlanCharges.isNotEmpty()) dayPlanCharges.first()
        else null

    return preferredCharges
}

val GroupProduct.hasValidGroupPlans: Boolean
    get() = productRatePlans.hasFreeChargeInPlans()

val Product.hasValidProductPlans: Boolean
    get() = this.productRatePlans.hasFreeChargeInPlans()
