/*
 * Token helpers filter purchased products against subscription ids and select VIDEO categories.
 */
package util.ctoken

import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.dto.CToken

fun CToken.getPurchasedProductIds(): List<String> {
    // For purchased [a, b, a] and subscription ids [b], the result is [a, a].
    return this.productsPurchased.minus(SubscriptionsUtils.getProductIds().toSet())
}

fun CToken.getVideoCategoryIds(): List<String> =
    this.categories.filter { category -> category.type == "VIDEO" }.map { it.id }
