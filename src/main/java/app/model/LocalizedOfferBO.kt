/*
 * Holds one required Offer2 for each of the fields es, en, id, th and tr.
 */
package app.model

data class LocalizedOffer2(
    val es: Offer2,
    val en: Offer2,
    val id: Offer2,
    val th: Offer2,
    val tr: Offer2
)
