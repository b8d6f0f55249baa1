/*
 * Copies a token DTO into CToken2, converting each category in order; the purchased products and
 * country pass through unchanged.
 */
package app.mapper

import app.model.CTokenCategory2
import app.model.CToken2
import es.zenvivex.laligatvott.remotedata.dto.CToken
import es.zenvivex.laligatvott.remotedata.dto.CTokenCategory

fun CToken.toTokenInfo(): CToken2 {
    return CToken2(
        productsPurchased = productsPurchased,
        categories = categories.map { categoryInfo -> categoryInfo.toCategoryInfo() },
        country = country
    )
}

fun CTokenCategory.toCategoryInfo(): CTokenCategory2 {
    return CTokenCategory2(id = id, productId = productId, type = type)
}
