/*
 * Holds a raw rate plan type string and reads it, ignoring case, into either the domain enum or
 * the local enum. Both readings apply the same matching rules.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.RatePlanTypeCBO
import es.zenvivex.laligatvott.localData.enums.RatePlanTypeC

class RatePlanTypeHolder(productRatePlanTypeC: String?) {
    private val ratePlanTypeC = productRatePlanTypeC

    /**
     * Null or unknown text, for example "monthly", gives Other, and "SinglePayment" gives
     * SinglePayment.
     */
    fun toRatePlanTypeCBO(): RatePlanTypeCBO {
        return when (ratePlanTypeC?.lowercase()) {
            "standard" -> RatePlanTypeCBO.Standard
            "singlepayment" -> RatePlanTypeCBO.SinglePayment
            else -> RatePlanTypeCBO.Other
        }
    }

    fun toRatePlanTypeC(): RatePlanTypeC {
        return when (ratePlanTypeC?.lowercase()) {
            "standard" -> RatePlanTypeC.Standard
            "singlepayment" -> RatePlanTypeC.SinglePayment
            else -> RatePlanTypeC.Other
        }
    }
}
