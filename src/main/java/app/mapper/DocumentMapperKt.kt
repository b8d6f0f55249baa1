/*
 * Turns document DTOs from the subscription API into Document models. Each null text field becomes
 * an empty string, and the status text is read into a three-valued enum.
 */
package app.mapper

import app.model.Document
import es.zenvivex.laligatvott.domain.enums.DocumentStatusBO
import es.zenvivex.laligatvott.remotedata.dto.subscription.DocumentDto

/**
 * Matching ignores case, so "POSTED" gives Posted. Any other text, including the empty string used
 * for a null status, gives Other.
 */
fun toDocumentStatus(type: String): DocumentStatusBO {
    return when (type.lowercase()) {
        "posted" -> DocumentStatusBO.Posted
        "cancelled" -> DocumentStatusBO.Cancelled
        else -> DocumentStatusBO.Other
    }
}

/**
 * The final positional argument is fixed at false for every document built here.
 */
fun DocumentDto.toDocumentBO(): Document {
    return Document(
        id = this.id ?: "",
        documentDate = this.documentDate ?: "",
        amount = this.amount ?: "", status = toDocumentStatus(this.status ?: ""),
        currency = this.currency ?: "",
        categoryId = this.categoryId ?: "",
        categoryName = this.categoryName ?: "",
        categoryType = this.categoryType ?: "",
        false
    )
}

/**
 * A null list yields an empty list.
 */
fun List<DocumentDto>?.toDocumentBOList(): List<Document> {
    return this?.map { it.toDocumentBO() }?.toList() ?: emptyList()
}
