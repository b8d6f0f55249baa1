/*
 * Checks a user's subscriptions for standard rate plans and filters out subscriptions that hold
 * single-payment plans. Here ratePlanTypeC is compared with the raw getValue() rather than the
 * enum constant.
 */
package app.subscriptions

import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localData.enums.RatePlanTypeC

fun List<UserSubscription>.hasActiveStandard(): Boolean = any {
    it.productRatePlan.pesoC == 0 &&
            it.productRatePlan.ratePlanTypeC == RatePlanTypeC.Standard.getValue()
}

/**
 * Looks only at the first subscription; an empty list gives false.
 */
fun List<UserSubscription>.isPrimaryStandard(): Boolean {
    val p = firstOrNull()
    return p != null && p.productRatePlan.pesoC == 0 &&
            p.productRatePlan.ratePlanTypeC == RatePlanTypeC.Standard.getValue()
}

/**
 * A null list gives an empty list rather than null.
 */
fun List<UserSubscription>?.excludeUnavailable(): List<UserSubscription> =
    this?.filter { it.productRatePlans.hasSinglePaymentPlan().not() }
        .orEmpty()
