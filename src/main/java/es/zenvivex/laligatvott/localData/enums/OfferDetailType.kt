/*
 * toString yields the stored string: CHECK_ITEM prints check, ERROR_ITEM prints error.
 */
package es.zenvivex.laligatvott.localData.enums

enum class OfferDetailType(private val value: String) {
    CHECK_ITEM("check"),
    ERROR_ITEM("error");

    override fun toString(): String {
        return value
    }
}
