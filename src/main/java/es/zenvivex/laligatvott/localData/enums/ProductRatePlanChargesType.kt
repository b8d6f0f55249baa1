/*
 * Two charge kinds, OneTime or Other, named like ProductRatePlanChargesTypeBO.
 */
package es.zenvivex.laligatvott.localData.enums

enum class ProductRatePlanChargesType {
    OneTime,
    Other
}
