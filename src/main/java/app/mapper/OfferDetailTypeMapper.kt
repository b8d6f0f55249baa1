/*
 * Maps offer detail type names to the enum and back.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.enums.OfferDetailTypeBo

fun String?.toOfferDetailType(): OfferDetailTypeBo {
    // Matching is case-insensitive, so "ERROR" gives ERROR_ITEM, while null or "warn" gives
    // CHECK_ITEM.
    return when (this?.lowercase()) {
        "check" -> OfferDetailTypeBo.CHECK_ITEM
        "error" -> OfferDetailTypeBo.ERROR_ITEM
        else -> return OfferDetailTypeBo.CHECK_ITEM
    }
}

/**
 * The when has no else branch, so a new enum value must be added here before this compiles.
 */
fun OfferDetailTypeBo.toTypeName(): String {
    return when (this) {
        OfferDetailTypeBo.CHECK_ITEM -> "check"
        OfferDetailTypeBo.ERROR_ITEM -> "error"
    }
}
