/*
 * Two charge kinds, OneTime or Other, named like ProductRatePlanChargesType.
 */
package es.zenvivex.laligatvott.domain.model

enum class ProductRatePlanChargesTypeBO {
    OneTime,
    Other
}
