/*
 * Describes a document by id, date, amount, currency, status and category fields, and only
 * available is mutable.
 */
package app.model

import es.zenvivex.laligatvott.domain.enums.DocumentStatusBO

data class Document(
    val id: String,
    val documentDate: String,
    val amount: String,
    val status: DocumentStatusBO,
    val currency: String,
    val categoryId: String,
    val categoryName: String,
    val categoryType: String,
    var available: Boolean,
)
