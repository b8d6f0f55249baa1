/*
 * A subscription counts as active only when its rate plan status equals "Active" exactly, case
 * included.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

fun UserSubscription.isActive(): Boolean {
    return productRatePlan.status == "Active"
}
