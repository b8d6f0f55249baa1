/*
 * Maps a nullable charge-type string onto two parallel two-value enums: "onetime" gives OneTime
 * and anything else, including null, gives Other.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.ProductRatePlanChargesTypeBO
import es.zenvivex.laligatvott.localData.enums.ProductRatePlanChargesType

class ChargesTypeWrapper(private val chargesType: String?) {
    fun toEnum(): ProductRatePlanChargesType {
        // Lowercasing first lets "OneTime" or "ONETIME" match too, while a null stays null and
        // falls to the else branch.
        val type = chargesType?.lowercase()
        return when (type) {
            "onetime" -> ProductRatePlanChargesType.OneTime
            else -> ProductRatePlanChargesType.Other
        }
    }

    fun toBO(): ProductRatePlanChargesTypeBO {
        val type = chargesType?.lowercase()
        return when (type) {
            "onetime" -> ProductRatePlanChargesTypeBO.OneTime
            else -> ProductRatePlanChargesTypeBO.Other
        }
    }
}
