/*
 * Two offer detail item kinds: a check item or an error item.
 */
package es.zenvivex.laligatvott.domain.enums

enum class OfferDetailTypeBo {
    CHECK_ITEM,
    ERROR_ITEM;
}
